package com.privanix.internal;

/**
 * Drawable resource ids of the leaderboard and profile screens.
 */
public final class DrawableRes {
    public static final int backArrow = R.drawable.back_arrow;
    public static final int leaveMeetingIcon = R.drawable.leave_meeting_icon;
    public static final int noRankIcon = R.drawable.no_rank_icon;
    public static final int rankOneIcon = R.drawable.rank_one_icon;
    public static final int rankThreeIcon = R.drawable.rank_three_icon;
    public static final int rankTwoIcon = R.drawable.rank_two_icon;
    public static final int topRankIcon = R.drawable.top_rank_icon;

    private DrawableRes() {
    }
}
