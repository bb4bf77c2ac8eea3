package com.privanix.internal;

/**
 * Host of the web page dialogs: their bottom bar opens the account request; the host shows pages.
 */
public interface MarketingFragmentInteractionListener extends MarketingListener {

    void openAccountRequest(boolean showAccountRequestForm);

    void showWebView(String url, String title, boolean enableBottomToolbar);

    /**
     * Same arguments as showWebView. This is the toolbar variant.
     */
    void showToolbarWebView(String url, String title, boolean enableBottomToolbar);
}
