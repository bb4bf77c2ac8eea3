package com.privanix.internal;

/**
 * The leaderboard's common figures as the leaderboard sheet reads them (see Leaderboard).
 */
public interface LeaderboardStats {
    Double getAverage();

    /**
     * In Leaderboard, total is questions asked and points are respondents.
     */
    Integer getTotal();

    Integer getPoints();
}
