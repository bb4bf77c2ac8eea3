/*
 * Holds eight OAuth 2 sign-in settings, all final and set once by the constructor. The
 * authorization endpoint, client id and redirect URI are read through getters.
 */
package com.privanix.internal;

/**
 * How to sign in with OAuth 2 for a meeting.
 */
public class OAuth2Info {
    private final String authEndpoint;
    private final String clientId;
    private final String redirectUri;
    private final String scope;
    /**
     * useAppAuth and useWebView are primitive flags, so unlike the string settings they are never
     * null.
     */
    private final boolean useAppAuth;
    private final boolean useWebView;
    private final String grantType;
    private final String authenticationType;

    public OAuth2Info(String authEndpoint, String clientId, String redirectUri, String scope, boolean useAppAuth,
                      boolean useWebView, String grantType, String authenticationType) {
        this.authEndpoint = authEndpoint;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.useAppAuth = useAppAuth;
        this.useWebView = useWebView;
        this.grantType = grantType;
        this.authenticationType = authenticationType;
    }

    public String getAuthEndpoint() {
        return authEndpoint;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
