package com.privanix.internal;

/**
 * String resource ids of the sign-in page.
 */
public final class StringIds {
    public static final int BACK_DESCRIPTION = R.string.cd_back;

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private StringIds() {
    }
}
