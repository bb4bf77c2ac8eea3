package com.drabevan.reactor.appuilib.leaderboard;

import com.privanix.internal.LeaderboardResponse;

/**
 * Receives each leaderboard response; implemented by LeaderboardHandler.
 */
public interface LeaderboardListener {
    void onResult(LeaderboardResponse leaderboardResponse);
}
