/*
 * Makes the package's animation resource ids available as constants read from R.anim when the
 * class initialises.
 */
package com.privanix.internal;

/**
 * Animation resource ids.
 */
public final class AnimRes {
    /**
     * Each field holds the id of the R.anim entry it is set from.
     */
    public static final int enterAnim = R.anim.enter_anim;
    public static final int exitAnim = R.anim.exit_anim;
    public static final int itemAnimation = R.anim.item_animation;
    public static final int listlayoutanimation = R.anim.list_layout_animation;
    public static final int optionListAnim = R.anim.option_list_anim;
    public static final int popExitAnim = R.anim.pop_exit_anim;
    public static final int pulse = R.anim.pulse;
    public static final int rating_animation = R.anim.rating_animation;

    /**
     * Holds constants only and is never instantiated.
     */
    private AnimRes() {
    }
}
