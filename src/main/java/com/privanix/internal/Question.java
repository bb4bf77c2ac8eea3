package com.privanix.internal;

/**
 * Stands in for a question of a type the app does not support.
 */
public class Question extends SurveyQuestion {

    public Question() {
        // All three SurveyQuestion values are null for an unsupported question.
        super(null, null, null);
    }
}
