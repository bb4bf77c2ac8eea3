package com.privanix.internal;

/**
 * Sign-in for meetings that ask for an auth method instead of a passcode.
 */
public interface AuthHandler {

    void handleAuthEvent(AuthUpdate event);

    /**
     * Implementations may need the settings from an earlier handleAuthEvent call before sign-in
     * can open.
     */
    void startAuthentication(AuthMethod method, String accessCode);
}
