package com.privanix.internal;

import android.app.Activity;

/**
 * Sends the main screen's requests through the client core's request service, as
 * DefaultRequestController does for the project screen: a meeting request is an info request
 * about that meeting (RequestStarted while it runs, then InfoRequestSuccess or RequestRejected),
 * a device registration is an account request with the same nine form values
 * (RequestStarted, then RequestSuccess or RequestFailure with the server's error).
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
        // Started goes out before the request, so the screen sees it even if the result comes back
        // at once.
        deliver(new RequestStarted());
        ServiceRegistry.getInstance().getRequestService().submitInfoRequest(meetingCode, new ConnectionCallback() {
            @Override
            public void onResult(ConnectionResult result) {
                // Any failure becomes a bare RequestRejected; the error itself is not passed on.
                deliver(result instanceof FailureResult ? new RequestRejected() : new InfoRequestSuccess());
            }
        });
    }

    @Override
    public void registerDevice(String email, String firstName, String lastName, String phone, String company,
                               String country, String message, String questions, String sector) {
        deliver(new RequestStarted());
        // The nine form values are passed on in the order received.
        ServiceRegistry.getInstance().getRequestService().submitAccountRequest(email, firstName, lastName, phone, company,
                country, message, questions, sector, new ConnectionCallback() {
            @Override
            public void onResult(ConnectionResult result) {
                // Unlike the meeting request, the server's error is passed on with the failure.
                deliver(result instanceof FailureResult
                        ? new RequestFailure(((FailureResult) result).getError()) : new RequestSuccess());
            }
        });
    }

    private void deliver(RequestResult result) {
        // Results reach the activity only when it listens for events; otherwise nothing is
        // delivered.
        if (activity instanceof MeetingEventListener) {
            ((MeetingEventListener) activity).onClientEvent(result);
        }
    }
}
