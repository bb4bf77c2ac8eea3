package com.drabevan.reactor.appuilib.leaderboard;

/**
 * Any app which uses the leaderboard screen must implement this interface
 */
public interface LeaderboardController {
    LeaderboardScreen getLeaderboard();
    LeaderboardScreen openLeaderboard(Integer rank, Integer correct, Integer total, Integer points, Double average);
    void closeLeaderboard(LeaderboardScreen screen);
}
