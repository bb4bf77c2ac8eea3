/*
 * Poll-service message that records one device's weighted vote on a poll question, with the device
 * time, session, the choices and a split-answer flag.
 */
package com.privanix.internal;

import java.util.Date;
import java.util.List;

public class DeviceWeightedVotePollAnswer extends PollServiceMessage implements DeviceMessage
{
	public static final String MESSAGE_NAME = "DeviceWeightedVotePollAnswer";

	public Date deviceTimestamp;

	public Integer sessionId;

	public Integer pollId;

	public Integer questionId;

	public List<WeightedVoteChoice> choices;

	public boolean isSplitAnswer;

	public DeviceWeightedVotePollAnswer()
	{
	}

	/**
	 * pollId and questionId arrive as strings and are parsed with Integer.valueOf, so "12" becomes
	 * 12. A null or non-numeric string throws NumberFormatException.
	 */
	public DeviceWeightedVotePollAnswer(Date deviceTimestamp, Integer sessionId, String pollId, String questionId,
			boolean isSplitAnswer, List<WeightedVoteChoice> choices)
	{
		this.deviceTimestamp = deviceTimestamp;
		this.sessionId = sessionId;
		this.pollId = Integer.valueOf(pollId);
		this.questionId = Integer.valueOf(questionId);
		this.choices = choices;
		this.isSplitAnswer = isSplitAnswer;
	}

	@Override
	protected String messageName()
	{
		return MESSAGE_NAME;
	}
}
