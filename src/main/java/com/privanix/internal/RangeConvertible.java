package com.privanix.internal;

/**
 * Marks a click map answer message that SurveyAnswerMessage converts.
 */
public interface RangeConvertible extends QuestionAnswerConvertible {
}
