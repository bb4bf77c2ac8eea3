package com.privanix.internal;

/**
 * A question result (see NamedEntity): the poll id and the question id.
 */
public abstract class KeyValueEntry extends NamedEntity {
    /**
     * Passed to NamedEntity in this order: poll id first, question id second.
     */
    public KeyValueEntry(String pollId, String questionId) {
        super(pollId, questionId);
    }
}
