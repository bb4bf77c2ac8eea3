package com.privanix.internal;

/**
 * Marks a choice answer message that SurveyAnswerMessage converts.
 */
public interface ChoiceConvertible extends QuestionAnswerConvertible {
}
