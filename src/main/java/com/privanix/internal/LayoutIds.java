package com.privanix.internal;

/**
 * Layout resource ids of the sign-in page.
 */
public final class LayoutIds {
    public static final int LAYOUT_WEBVIEW = R.layout.auth_webview;

    /**
     * Private: the class only holds a constant and is never instantiated.
     */
    private LayoutIds() {
    }
}
