/*
 * Holds the authorization endpoint and the host whose activity shows the sign-in. Subclasses build
 * and open the actual request in startAuthentication.
 */
package com.privanix.internal;

import java.io.UnsupportedEncodingException;

/**
 * A sign-in request against an authorization endpoint, shown in the host's activity.
 */
public abstract class BaseAuthRequest {
    private final String endpoint;
    private final ActivityHost activityHost;

    public BaseAuthRequest(String endpoint, ActivityHost activityHost) {
        this.endpoint = endpoint;
        this.activityHost = activityHost;
    }

    /**
     * May fail with UnsupportedEncodingException, which is passed up to the caller. The meeting id
     * comes last, after the client and redirect settings.
     */
    protected abstract void startAuthentication(AuthParams authParams, String authorizeUrl, String clientId, String redirectUri,
                                                String customization, String meetingId) throws UnsupportedEncodingException;

    public String getEndpoint() {
        return endpoint;
    }

    public ActivityHost getActivityHost() {
        return activityHost;
    }
}
