/*
 * Carries the meeting's session messages and converts them into DeviceSession models for
 * SessionListMessage readers.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting's sessions.
 */
public class DeviceSessionList extends MeetingServiceMessage implements SessionListMessage<DeviceSession> {
    public static final String MESSAGE_NAME = "DeviceSessionList";

    public List<DeviceSessionMessage> sessions;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    /**
     * Throws NullPointerException when sessions is null.
     */
    @Override
    public List<DeviceSession> getSessionList() {
        // A new list is built on each call, so the list returned can be changed without touching
        // the message.
        List<DeviceSession> sessionList = new ArrayList<>();
        for (DeviceSessionMessage session : sessions) {
            // Order is kept: each entry becomes one session through toSession.
            sessionList.add(session.toSession());
        }
        return sessionList;
    }
}
