package com.privanix.internal;

/**
 * Marks a open text answer message that SurveyAnswerMessage converts.
 */
public interface StringConvertible extends QuestionAnswerConvertible {
}
