package com.privanix.internal;

import android.app.Activity;
import android.util.Log;

import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * Keeps the OAuth 2 settings the server sends and, for a meeting that asks for a sign-in method,
 * opens the sign-in page (OAuthLauncher with AuthenticationWebFragment) at the server's
 * authorization endpoint. The page reports the code to the activity
 * (AuthenticationControllerInterface), which joins with it.
 */
public class AuthHandlerImpl implements AuthHandler {

    private final Activity activity;
    /**
     * Null until the server sends an OAuth2InfoUpdate; each later update replaces it.
     */
    private OAuth2Info oAuth2Info;

    public AuthHandlerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleAuthEvent(AuthUpdate event) {
        // Every other kind of auth event is ignored.
        if (event instanceof AuthUpdate.OAuth2InfoUpdate) {
            oAuth2Info = ((AuthUpdate.OAuth2InfoUpdate) event).getInfo();
        }
    }

    @Override
    public void startAuthentication(AuthMethod method, String accessCode) {
        // Without settings or an endpoint, the code skips straight to the abort path below.
        if (oAuth2Info != null && oAuth2Info.getAuthEndpoint() != null) {
            try {
                new OAuthLauncher(oAuth2Info.getAuthEndpoint(), host()).startAuthentication(new AuthParams(method.type),
                        oAuth2Info.getAuthEndpoint(), oAuth2Info.getClientId(), oAuth2Info.getRedirectUri(), null, accessCode);
                // On success the method returns with the loading dialog still shown.
                return;
            } catch (Exception e) {
                Log.d("AuthHandler", "could not open the sign-in page: " + e);
            }
        }
        Log.d("AuthHandler", "sign-in with " + method.type + " for " + accessCode + " is not available");
        // The loading dialog is hidden and the abort is reported only when the activity implements
        // these types.
        if (activity instanceof FragmentActivity) {
            DisplayUtils.hideLoading(((FragmentActivity) activity).getSupportFragmentManager());
        }
        if (activity instanceof ConnectionObserver) {
            ((ConnectionObserver) activity).onConnectAborted();
        }
    }

    /** The activity as OAuthLauncher's host. */
    private ActivityHost host() {
        // A minimal host: it has no session, ignores the listener, and only logs messages.
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showMessage(TextMessage pushIdTextMessage, String exceptionName) {
                Log.d("AuthHandler", "message " + exceptionName);
            }

            @Override
            public Session getSession() {
                return null;
            }

            @Override
            public void setListener(HostListener listener) {
            }
        };
    }
}
