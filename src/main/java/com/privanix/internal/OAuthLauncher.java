/*
 * Starts an OAuth authorization-code sign-in by showing a web dialog fragment in the host
 * activity.
 */
package com.privanix.internal;

import androidx.fragment.app.FragmentActivity;

import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OAuthLauncher extends BaseAuthRequest {
    public OAuthLauncher(String endpoint, ActivityHost activityHost) {
        super(endpoint, activityHost);
    }

    @Override
    protected void startAuthentication(AuthParams authParams, String authorizeUrl, String clientId, String redirectUri, String customization, String meetingId) throws UnsupportedEncodingException {
        // The query requests response_type=code and response_mode=query. The redirect URI is UTF-8
        // form-encoded and the meeting id is encoded with DisplayUtils.encode. The fragment also
        // receives the redirect URI, the name code, the options and the meeting id.
        AuthenticationWebFragment newInstance = AuthenticationWebFragment.newInstance(authorizeUrl + "?client_id=" + clientId + "&response_type=code&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8") + "&response_mode=query&customization=cust&meeting_id=" + DisplayUtils.encode(meetingId), redirectUri, "code", authParams.options, meetingId);
        // The host activity must be a FragmentActivity, or the cast throws ClassCastException.
        newInstance.show(((FragmentActivity) getActivityHost().getActivity()).getSupportFragmentManager(), "Authentication Fragment");
    }
}
