package com.privanix.internal;

/**
 * Marks a scatter plot answer message that SurveyAnswerMessage converts.
 */
public interface ScatterPointConvertible extends QuestionAnswerConvertible {
}
