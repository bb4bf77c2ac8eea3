package com.privanix.internal;

/**
 * The server reported an ERROR status while processing a survey answer.
 */
public class SurveyAnswerError implements ApiError {
}
