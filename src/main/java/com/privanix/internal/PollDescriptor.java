package com.privanix.internal;

/**
 * A question result (see NamedEntity): the poll id and the question id.
 */
public abstract class PollDescriptor extends NamedEntity {
    /**
     * Both ids go straight to NamedEntity.
     */
    public PollDescriptor(String pollId, String questionId) {
        super(pollId, questionId);
    }
}
