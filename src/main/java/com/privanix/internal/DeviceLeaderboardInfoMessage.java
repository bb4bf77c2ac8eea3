/*
 * A poll-service message named DeviceLeaderboardCommonInformation carrying a session and
 * leaderboard id with question count, respondent count and average score, each boxed and null
 * until set.
 */
package com.privanix.internal;

public class DeviceLeaderboardInfoMessage extends PollServiceMessage {

    public static final String MESSAGE_NAME = "DeviceLeaderboardCommonInformation";

    public Integer sessionId;
    public String leaderboardId;

    public Integer nrOfQuestionsAsked;
    public Integer nrOfRespondents;
    public Double averageScore;

    public DeviceLeaderboardInfoMessage() {
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
