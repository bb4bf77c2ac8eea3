/*
 * Turns a leaderboard response into calls on the controller. It reads stats and rank from the
 * response's delegate, then opens the leaderboard screen if none is showing or updates the
 * existing screen. When the response carries no leaderboard state, it closes the screen.
 */
package com.drabevan.reactor.appuilib.leaderboard;

import android.content.Context;
import android.util.Log;

import com.privanix.internal.LeaderboardRank;
import com.privanix.internal.DelegateHolder;
import com.privanix.internal.LeaderboardState;
import com.privanix.internal.LeaderboardStats;

public class LeaderboardHandler implements LeaderboardListener {
    private LeaderboardController controller;

    public LeaderboardHandler(LeaderboardController controller, Context context) {
        this.controller = controller;
    }

    @Override
    public void onResult(DelegateHolder response) {
        // Looked up on each result, so a screen opened by an earlier result is updated rather than
        // opened again.
        LeaderboardScreen leaderboard = this.controller.getLeaderboard();
        LeaderboardState leaderboardState = response.getDelegate();
        if (leaderboardState != null) {
            LeaderboardStats stats = leaderboardState.getStats();
            LeaderboardRank rank = leaderboardState.getRank();
            Integer correct = null;
            Integer total = null;
            Integer points = null;
            Double average = null;
            Integer position = null;
            // Missing stats or rank leave their values null. The fragment then hides the correct
            // and points rows.
            if (stats != null) {
                average = stats.getAverage();
                total = stats.getTotal();
                points = stats.getPoints();
            }

            if (rank != null) {
                position = rank.getPosition();
                correct = rank.getCorrect();
            }

            if (leaderboard == null) {
                Log.d("LeaderboardHandler", "Showing leaderboard");
                this.controller.openLeaderboard(position, correct, total, points, average);
            } else {
                Log.d("LeaderboardHandler", "Updating leaderboard");
                leaderboard.showLeaderboard(position, correct, total, points, average);
            }
        } else {
            Log.d("LeaderboardHandler", "No leaderboard to display");
            // Passed the current screen even when that screen is null.
            this.controller.closeLeaderboard(leaderboard);
        }

    }
}
