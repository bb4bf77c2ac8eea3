package com.privanix.internal;

/**
 * Marks an answer kept with a poll or survey state.
 */
public interface SurveyResponse {
}
