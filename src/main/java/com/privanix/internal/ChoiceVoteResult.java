package com.privanix.internal;

/**
 * The votes for one choice: count, percentage and the texts the server formats.
 */
public abstract class ChoiceVoteResult extends PollServiceMessage {
    public Integer choiceId;
    public Integer voteCount;
    /**
     * Primitive, unlike the other fields, so it defaults to 0 rather than null.
     */
    public double votePercentage;
    public String votePercentageText;
    public String formattedVoteResult;
}
