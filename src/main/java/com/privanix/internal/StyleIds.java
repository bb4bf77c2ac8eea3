package com.privanix.internal;

/**
 * Style resource ids of dialogs.
 */
public final class StyleIds {
    public static final int THEME_AUTH = R.style.Theme_AuthDialog;

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private StyleIds() {
    }
}
