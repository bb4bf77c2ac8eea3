/*
 * Bottom sheet that hosts a LeaderboardFragment. The sheet's icon, toggle and title views are
 * looked up in its own sheet view, and its body is a freshly inflated content layout. The first
 * showLeaderboard creates the fragment and adds it into the fragment container. Later calls pass
 * new results to that same fragment. dismiss removes the fragment, so the next show builds a new
 * one.
 */
package com.drabevan.reactor.appuilib.leaderboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ViewIds;
import com.drabevan.reactor.appuilib.utilities.BaseBottomSheet;
import com.drabevan.reactor.appuilib.utilities.Themeable;

public class LeaderboardScreen extends BaseBottomSheet implements Themeable {
    /**
     * Null until the first showLeaderboard and again after dismiss. This null decides whether
     * showLeaderboard creates the fragment or updates it.
     */
    protected LeaderboardFragment fragment;

    public LeaderboardScreen(androidx.appcompat.app.AppCompatActivity activity, CoordinatorLayout coordinator, ViewGroup container, Toolbar toolbar) {
        super(activity, coordinator, container, toolbar);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void refreshTheme() {
        // Theme changes reach the fragment only while one is attached.
        if (this.fragment != null) {
            this.fragment.refreshTheme();
        }
    }

    @Override
    public ImageView getIconView() {
        return this.sheetView.findViewById(ViewIds.sheetIcon);
    }

    @Override
    public View getToggleView() {
        return this.sheetView.findViewById(ViewIds.sheetToggle);
    }

    @Override
    public TextView getTitleView() {
        return this.sheetView.findViewById(ViewIds.sheetTitle);
    }

    @Override
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflated without a parent, so each call returns a new, unattached view.
        return inflater.inflate(LayoutRes.contentLayout, (ViewGroup)null);
    }

    /**
     * The fragment goes with the sheet, so a later sheet starts with a fresh one.
     */
    @Override
    public void dismiss() {
        if (this.fragment != null) {
            this.activity.getSupportFragmentManager().beginTransaction().remove(this.fragment).commit();
            this.fragment = null;
        }
        super.dismiss();
    }

    public void showLeaderboard(Integer rank, Integer correct, Integer total, Integer points, Double average) {
        if (this.fragment == null) {
            this.fragment = LeaderboardFragment.newInstance(rank, correct, total, points, average);
            FragmentTransaction fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(ViewIds.fragmentContainer, this.fragment, LeaderboardFragment.class.getCanonicalName());
            fragmentTransaction.commit();
            // Runs the add transaction immediately, so the fragment and its views exist before
            // this method returns.
            this.activity.getSupportFragmentManager().executePendingTransactions();
        } else {
            // An existing fragment keeps its views and only receives the new values. A repeated
            // correct and total skips the animation.
            this.fragment.setResult(rank, correct, total, points, average);
        }

    }
}
