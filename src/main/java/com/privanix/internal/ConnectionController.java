package com.privanix.internal;

/**
 * The project screen's connection: the joined meeting and leaving it.
 */
public interface ConnectionController {

    void setMeetingInfo(MeetingInfo meetingInfo);

    void handleConnectEvent(ConnectEvent event);

    /**
     * DefaultConnectionController leaves through the client's signOut.
     */
    void disconnect();
}
