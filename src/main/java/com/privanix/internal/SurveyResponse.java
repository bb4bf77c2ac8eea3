package com.privanix.internal;

/**
 * The correct answer of one poll question.
 */
public interface SurveyResponse {
}
