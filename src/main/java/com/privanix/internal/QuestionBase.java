package com.privanix.internal;

/**
 * A question result (see NamedEntity): the poll id and the question id.
 */
public abstract class QuestionBase extends NamedEntity {
    /**
     * Both ids go straight to NamedEntity.
     */
    public QuestionBase(String pollId, String questionId) {
        super(pollId, questionId);
    }
}
