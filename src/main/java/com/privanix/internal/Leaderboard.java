/*
 * Adapts a DeviceLeaderboardInfoMessage to LeaderboardStats by reading the message's fields on
 * every call, so later changes to that message show through.
 */
package com.privanix.internal;

/**
 * The current leaderboard: its id, session and the common figures.
 */
public class Leaderboard implements LeaderboardStats {
    private final DeviceLeaderboardInfoMessage definition;

    public Leaderboard(DeviceLeaderboardInfoMessage definition) {
        this.definition = definition;
    }

    public String getId() {
        return definition.leaderboardId;
    }

    public Integer getSessionId() {
        return definition.sessionId;
    }

    public Double getAverage() {
        return definition.averageScore;
    }

    public Integer getTotal() {
        // The total is the number of questions asked.
        return definition.nrOfQuestionsAsked;
    }

    public Integer getPoints() {
        // Points are the respondent count.
        return definition.nrOfRespondents;
    }
}
