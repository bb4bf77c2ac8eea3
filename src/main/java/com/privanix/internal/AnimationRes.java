package com.privanix.internal;

/**
 * Animation resource ids of the service overlay.
 */
public final class AnimationRes {
    /**
     * Enter and exit map to the fade_in and fade_out animations.
     */
    public static final int enterAnim = R.anim.fade_in;
    public static final int exitAnim = R.anim.fade_out;

    private AnimationRes() {
    }
}
