/*
 * Carries a session id and leaderboard id as public fields under the name
 * DeviceLeaderboardUserInformationRequest.
 */
package com.privanix.internal;

/**
 * Asks for the user's place on a leaderboard; answered with a LeaderboardUserInformationResponse.
 */
public class LeaderboardUserInformationRequest extends PollServiceMessage {
    public static final String MESSAGE_NAME = "DeviceLeaderboardUserInformationRequest";

    public Integer sessionId;
    public String leaderboardId;

    /**
     * Leaves both ids null, so they can be set on the fields afterwards.
     */
    public LeaderboardUserInformationRequest() {
    }

    public LeaderboardUserInformationRequest(Integer sessionId, String leaderboardId) {
        this.sessionId = sessionId;
        this.leaderboardId = leaderboardId;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
