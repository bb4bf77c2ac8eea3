/*
 * Builds the reconnect message that rejoins a meeting with a stored guest session. It reports its
 * access code through AccessCodeProvider and names itself with MESSAGE_NAME.
 */
package com.privanix.internal;

/**
 * Rejoins a meeting with the guest session the server gave.
 */
public class GuestJoinAction extends OutgoingMessage implements AccessCodeProvider {
    public static final String MESSAGE_NAME = "DeviceGuestReConnectAction";
    public String accessCode;
    public String appId;
    public String guestSessionId;

    /**
     * The empty constructor leaves all three fields null, to be set one by one.
     */
    public GuestJoinAction() {
    }

    public GuestJoinAction(String accessCode, String appId, String guestSessionId) {
        this.accessCode = accessCode;
        this.appId = appId;
        this.guestSessionId = guestSessionId;
    }

    @Override
    public String getAccessCode() {
        return accessCode;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
