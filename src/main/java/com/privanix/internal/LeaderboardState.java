/*
 * Holds one leaderboard built from its definition, together with the caller's standing taken from
 * a later response.
 */
package com.privanix.internal;

public class LeaderboardState {
    private Leaderboard leaderboard;
    private boolean loaded;
    private LeaderboardStanding result;

    public LeaderboardState(DeviceLeaderboardInfoMessage definition) {
        this.leaderboard = new Leaderboard(definition);
        this.result = null;
        this.loaded = false;
    }

    public void onResponse(UserInformation message) {
        // Any response, even null or one for another leaderboard, marks the state loaded; only a
        // matching id sets the result.
        this.loaded = true;

        if(message != null && message.leaderboardId.equals(this.leaderboard.getId())) {
            this.result = new LeaderboardStanding(message);
        }

    }

    public Leaderboard getLeaderboard() {
        return this.leaderboard;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public LeaderboardStanding getResult() {
        return this.result;
    }

    /**
     * Returns the same objects as getLeaderboard and getResult, typed as the stats and rank views.
     */
    public LeaderboardStats getStats() {
        return this.leaderboard;
    }

    public LeaderboardRank getRank() {
        return this.result;
    }
}
