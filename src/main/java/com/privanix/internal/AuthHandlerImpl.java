package com.privanix.internal;

import android.app.Activity;
import android.util.Log;

import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * Keeps the OAuth 2 settings the server sends. The sign-in page itself (OAuthLauncher with
 * AuthenticationWebFragment) is not wired yet, so starting an authentication only ends the
 * waiting state of the join screen.
 */
public class AuthHandlerImpl implements AuthHandler {

    private final Activity activity;
    private OAuth2Info oAuth2Info;

    public AuthHandlerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleAuthEvent(AuthUpdate event) {
        if (event instanceof AuthUpdate.OAuth2InfoUpdate) {
            oAuth2Info = ((AuthUpdate.OAuth2InfoUpdate) event).getInfo();
        }
    }

    @Override
    public void startAuthentication(AuthMethod method, String accessCode) {
        Log.d("AuthHandler", "sign-in with " + method.type + " for " + accessCode + " is not available"
                + (oAuth2Info == null ? " (no OAuth settings received)" : ""));
        if (activity instanceof FragmentActivity) {
            DisplayUtils.hideLoading(((FragmentActivity) activity).getSupportFragmentManager());
        }
        if (activity instanceof ConnectionObserver) {
            ((ConnectionObserver) activity).onConnectAborted();
        }
    }
}
