package com.privanix.internal;

/**
 * Holds a single theme resource id, set in a static block.
 */
public final class PollStyleRes {

    public static final int themeId;

    static {
        themeId = 2131886080;
    }
}
