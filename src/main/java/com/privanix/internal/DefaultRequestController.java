/*
 * Starts info, account and marketing-email requests through the request service from the
 * ServiceRegistry and reports each one to the listener as a pair of events. A started event goes
 * out first, and then one result event when the service's callback runs. The two request kinds
 * that share outcome() produce the same event types, so the listener cannot tell them apart.
 */
package com.privanix.internal;

import android.content.Context;

/**
 * Sends the requests through the client core and hands each outcome to the listener: a marketing
 * email or account request as RequestStarted/Succeeded/FailedEvent, an info request as
 * InfoRequestStarted/Succeeded/FailedEvent.
 */
public class DefaultRequestController implements RequestController {
    private final MeetingEventListener listener;

    public DefaultRequestController(Context context, MeetingEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void submitInfoRequest(String meetingId) {
        // The started event is sent before the request is submitted, so the listener sees it
        // before the result even if the service calls back at once.
        listener.onMeetingEvent(new InfoRequestStartedEvent());
        ServiceRegistry.getInstance().getRequestService().submitInfoRequest(meetingId, new ConnectionCallback() {
            @Override
            public void onResult(ConnectionResult result) {
                // Any result that is not a FailureResult counts as success, and only a failure
                // carries its error into the event.
                listener.onMeetingEvent(result instanceof FailureResult
                        ? new InfoRequestFailedEvent(((FailureResult) result).getError())
                        : new InfoRequestSucceededEvent());
            }
        });
    }

    @Override
    public void submitAccountRequest(String email, String firstName, String lastName, String phone, String company,
                                     String country, String message, String questions, String sector) {
        listener.onMeetingEvent(new RequestStartedEvent());
        ServiceRegistry.getInstance().getRequestService().submitAccountRequest(email, firstName, lastName, phone,
                company, country, message, questions, sector, outcome());
    }

    @Override
    public void submitMarketingEmail(String email) {
        listener.onMeetingEvent(new RequestStartedEvent());
        ServiceRegistry.getInstance().getRequestService().saveMarketingEmail(email, outcome());
    }

    /**
     * A new callback is built for each request, and each one sends exactly one Succeeded or Failed
     * event when its result arrives.
     */
    private ConnectionCallback outcome() {
        return new ConnectionCallback() {
            @Override
            public void onResult(ConnectionResult result) {
                listener.onMeetingEvent(result instanceof FailureResult
                        ? new RequestFailedEvent(((FailureResult) result).getError())
                        : new RequestSucceededEvent());
            }
        };
    }
}
