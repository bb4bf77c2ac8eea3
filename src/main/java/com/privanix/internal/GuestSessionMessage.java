package com.privanix.internal;

/**
 * The guest session the server gave this device; rejoins use its id.
 */
public class GuestSessionMessage extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceGuestSession";
    /**
     * GuestJoinAction sends this id back to rejoin as this guest.
     */
    public String guestSessionId;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
