/*
 * A poll service message named DeviceLeaderboardUserInformation that gives a user's position and
 * score on a leaderboard, all in public fields.
 */
package com.privanix.internal;

public class UserInformation extends PollServiceMessage {
    public static final String MESSAGE_NAME = "DeviceLeaderboardUserInformation";
    public String leaderboardId;
    public Integer position;
    public Integer score;
    public String userId;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
