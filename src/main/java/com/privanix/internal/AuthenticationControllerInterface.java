package com.privanix.internal;

/**
 * Host of AuthenticationWebFragment: told the sign-in code when the page reaches the redirect URL.
 */
public interface AuthenticationControllerInterface {

    void onAuthenticationCompleted(String accessCode, String authenticationType, String code);

    /**
     * Called when sign-in ends without the page reaching the redirect URL.
     */
    void onAuthenticationCancelled();
}
