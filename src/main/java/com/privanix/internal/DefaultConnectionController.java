/*
 * Keeps the latest meeting info, from a direct set or from a MeetingInfoEvent, and leaves the
 * meeting by signing out through the MeetingClient singleton.
 */
package com.privanix.internal;

import android.content.Context;

/**
 * Follows the joined meeting's info and leaves it through the client (Disconnecting, then
 * Disconnected are published).
 */
public class DefaultConnectionController implements ConnectionController {

    private final Context context;
    private final Object listener;
    private MeetingInfo meetingInfo;

    public DefaultConnectionController(Context context, Object listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void setMeetingInfo(MeetingInfo meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    @Override
    public void handleConnectEvent(ConnectEvent event) {
        // Only a MeetingInfoEvent changes state here; every other connect event is ignored.
        if (event instanceof MeetingInfoEvent) {
            meetingInfo = ((MeetingInfoEvent) event).getMeetingInfo();
        }
    }

    @Override
    public void disconnect() {
        // The sign-out is started with a null argument, so nothing here is called back when it
        // finishes.
        MeetingClient.getInstance().signOut(null);
    }
}
