package com.privanix.internal;

/**
 * The results of one poll question; getId is the question id.
 */
public interface QuestionResult {
    /**
     * The question id, used to match these results to their question.
     */
    String getId();
}
