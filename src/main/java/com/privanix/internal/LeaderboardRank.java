package com.privanix.internal;

/**
 * The user's place as the leaderboard sheet reads it (see LeaderboardStanding).
 */
public interface LeaderboardRank {
    Integer getPosition();

    /**
     * In LeaderboardStanding this is the entry's score.
     */
    Integer getCorrect();
}
