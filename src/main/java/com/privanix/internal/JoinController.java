package com.privanix.internal;

import android.app.Activity;
import android.util.Log;

/**
 * Sends the main screen's account and info requests. The meeting server has no message for
 * them yet, so each request is answered at once as not sent (RequestRejected), which the main
 * screen shows as "could not be sent".
 */
public class JoinController implements JoinControllerApi {

    private final Activity activity;
    private final MeetingHost host;

    public JoinController(Activity activity, MeetingHost host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void requestMeeting(String meetingCode) {
        reject("meeting request " + meetingCode);
    }

    @Override
    public void registerDevice(String meetingCode, String deviceId, String sessionId, String gcmId, String languageCode,
                               String timeZone, String buildNumber, String versionName, String platformVersion) {
        reject("device registration " + meetingCode);
    }

    private void reject(String what) {
        Log.d("JoinController", "no server route for " + what);
        if (activity instanceof MeetingEventListener) {
            ((MeetingEventListener) activity).onClientEvent(new RequestRejected());
        }
    }
}
