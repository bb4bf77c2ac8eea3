/*
 * Base type for authentication updates passed to the UI. Its nested OAuth2InfoUpdate carries the
 * OAuth 2 settings received.
 */
package com.privanix.internal;

/**
 * Authentication information for the UI.
 */
public class AuthUpdate implements DelegateProvider {

    /**
     * The settings are fixed when the update is constructed.
     */
    public static class OAuth2InfoUpdate extends AuthUpdate {
        private final OAuth2Info info;

        public OAuth2InfoUpdate(OAuth2Info info) {
            this.info = info;
        }

        public OAuth2Info getInfo() {
            return info;
        }
    }
}
