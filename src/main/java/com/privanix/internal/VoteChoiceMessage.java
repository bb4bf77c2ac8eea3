/*
 * Carries one choice of a vote question: its own id, the question's id and its text.
 */
package com.privanix.internal;

public class VoteChoiceMessage extends PollServiceMessage {
    public static final String MESSAGE_NAME = "DeviceVoteQuestionChoice";

    public Integer id;
    public Integer questionId;
    public String text;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
