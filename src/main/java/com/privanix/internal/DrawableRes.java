/*
 * Keeps drawable resource ids as static fields of a class that cannot be instantiated. Each field
 * holds the R.drawable id of one icon, marker or screen graphic.
 */
package com.privanix.internal;

/**
 * Drawable resource ids of icons and markers, and of the leaderboard and profile screens.
 */
public final class DrawableRes {
    public static final int answerMarker = R.drawable.answer_marker;
    public static final int answerMarkerOverlay = R.drawable.answer_marker_overlay;
    /**
     * This is the same resource as DrawableIds.ICON_BACK, so both fields hold one id.
     */
    public static final int backArrow = R.drawable.back_arrow;
    public static final int collapsedIcon = R.drawable.collapsed_icon;
    public static final int emptyIcon = R.drawable.empty_icon;
    public static final int expandedIcon = R.drawable.expanded_icon;
    public static final int hiddenAuthorIcon = R.drawable.hidden_author_icon;
    /**
     * These two fields keep the resource names as they are, instead of the camel-case used by the
     * others.
     */
    public static final int ic_account_circle_black_24dp = R.drawable.ic_account_circle_black_24dp;
    public static final int ic_baseline_favorite_24 = R.drawable.ic_baseline_favorite_24;
    public static final int leaveMeetingIcon = R.drawable.leave_meeting_icon;
    public static final int navigationIcon = R.drawable.navigation_icon;
    public static final int noRankIcon = R.drawable.no_rank_icon;
    public static final int otherMessageIcon = R.drawable.other_message_icon;
    public static final int ownMessageIcon = R.drawable.own_message_icon;
    public static final int rankOneIcon = R.drawable.rank_one_icon;
    public static final int rankThreeIcon = R.drawable.rank_three_icon;
    public static final int rankTwoIcon = R.drawable.rank_two_icon;
    public static final int responseMarker = R.drawable.response_marker;
    public static final int responseMarkerShadow = R.drawable.response_marker_shadow;
    public static final int statusIcon = R.drawable.status_icon;
    public static final int topRankIcon = R.drawable.top_rank_icon;

    /**
     * The constructor is private and empty, so no instance can be made outside this class.
     */
    private DrawableRes() {
    }
}
