package com.privanix.internal;

/**
 * A question the poll screen cannot show; it shows a notice in its place.
 */
public abstract class MessageQuestion extends SurveyQuestion {
    public MessageQuestion() {
        // Every instance gets the same placeholder values from this call.
        super("", "", null);
    }
}
