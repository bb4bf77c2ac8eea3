package com.privanix.internal;

/**
 * Marks a numeric answer message that SurveyAnswerMessage converts.
 */
public interface NumberConvertible extends QuestionAnswerConvertible {
}
