/*
 * Carries a question id, a text and a numeric id as public fields, and reports MESSAGE_NAME as its
 * message name.
 */
package com.privanix.internal;

public class VoteQuestionScatterPlotItem extends PollServiceMessage {

    public static final String MESSAGE_NAME = "DeviceVoteQuestionScatterPlotItem";

    public String questionId;
    public String text;
    public Integer id;

    public VoteQuestionScatterPlotItem() {
        super();
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
