/*
 * Holds one choice-question vote. The poll, question and choice ids come in as text and are stored
 * as Integers, keeping the order of the choices.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A vote for choices of a choice question. The ids must be numeric text.
 */
public class DeviceVotePollAnswer extends PollServiceMessage implements PollAnswer {
    public static final String MESSAGE_NAME = "DeviceVotePollAnswerVer2";

    public Date deviceTimestamp;
    public Integer sessionId;
    public Integer pollId;
    public Integer questionId;
    public List<Integer> choiceIds;

    public DeviceVotePollAnswer() {
    }

    public DeviceVotePollAnswer(Date deviceTimestamp, Integer sessionId, String pollId, String questionId, List<String> choiceIds) {
        this.deviceTimestamp = deviceTimestamp;
        this.sessionId = sessionId;
        this.pollId = Integer.valueOf(pollId);
        this.questionId = Integer.valueOf(questionId);
        // The ids are copied into a new list, so later changes to the caller's list do not reach
        // the message.
        this.choiceIds = new ArrayList<>();
        // A null choiceIds argument throws NullPointerException, and an empty one gives an empty
        // vote.
        for (String id : choiceIds) {
            // For example, ["3", "7"] becomes [3, 7]. Text such as " 3" or "x" throws
            // NumberFormatException, and the message is left partly filled.
            this.choiceIds.add(Integer.valueOf(id));
        }
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
