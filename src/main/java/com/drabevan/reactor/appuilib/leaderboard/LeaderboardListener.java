/*
 * Callback for a leaderboard response, implemented by LeaderboardHandler.
 */
package com.drabevan.reactor.appuilib.leaderboard;

import com.privanix.internal.DelegateHolder;

public interface LeaderboardListener {
    void onResult(DelegateHolder leaderboardResponse);
}
