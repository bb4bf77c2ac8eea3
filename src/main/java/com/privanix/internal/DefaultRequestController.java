package com.privanix.internal;

import android.content.Context;
import android.util.Log;

/**
 * The meeting server has no message for account or info requests yet, so each request is
 * answered at once as failed, which the project screen shows as "could not be sent".
 */
public class DefaultRequestController implements RequestController {

    private final Context context;
    private final Object listener;

    public DefaultRequestController(Context context, Object listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void submitInfoRequest(String meetingId) {
        Log.d("RequestController", "no server route for the info request of " + meetingId);
        deliver(new InfoRequestFailedEvent());
    }

    @Override
    public void submitAccountRequest(String email, String reason, String code, String firstname, String lastname,
                                     String message, String meetingName, String projectName, String ipAddress) {
        Log.d("RequestController", "no server route for the account request of " + code);
        deliver(new RequestFailedEvent(new NoApiError()));
    }

    private void deliver(RequestEvent event) {
        if (listener instanceof MeetingEventListener) {
            ((MeetingEventListener) listener).onMeetingEvent(event);
        }
    }
}
