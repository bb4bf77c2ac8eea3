package com.privanix.internal;

/**
 * The user's place on the leaderboard (see LeaderboardEntry).
 */
public class LeaderboardStanding extends LeaderboardEntry {
    public LeaderboardStanding(UserInformation userInformation) {
        super(userInformation);
    }
}
