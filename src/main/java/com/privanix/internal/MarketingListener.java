package com.privanix.internal;

/**
 * Opens the sign-up form (from the drawer's free-account item).
 */
public interface MarketingListener {

    /**
     * True for the short email-only form.
     */
    void showSignUp(boolean emailOnly);
}
