package com.privanix.internal;

/**
 * Holds a single layout resource id, set in a static block.
 */
public final class PollLayoutRes {

    public static final int layoutId;

    static {
        layoutId = 2131165275;
    }
}
