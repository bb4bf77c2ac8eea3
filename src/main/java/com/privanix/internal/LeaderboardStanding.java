package com.privanix.internal;

/**
 * The user's place on the leaderboard (see LeaderboardEntry).
 */
public class LeaderboardStanding extends LeaderboardEntry implements LeaderboardRank {
    public LeaderboardStanding(UserInformation userInformation) {
        super(userInformation);
    }

    /**
     * The sheet's correct count is the entry's score, unchanged.
     */
    public Integer getCorrect() {
        return getScore();
    }
}
