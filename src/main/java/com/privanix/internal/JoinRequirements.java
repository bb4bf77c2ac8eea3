package com.privanix.internal;

import java.util.List;

/**
 * What a meeting asks of a joining device: a passcode, a password or one of the auth methods.
 */
public class JoinRequirements {
    public final MeetingInfo meeting;
    public final boolean passcodeRequired;
    public final boolean passwordRequired;
    /**
     * May be null; check with hasAuthMethods before reading it.
     */
    public final List<AuthMethod> authMethods;
    private final boolean connected;

    public JoinRequirements(MeetingInfo meeting, boolean passcodeRequired, boolean passwordRequired,
                            List<AuthMethod> authMethods, boolean connected) {
        this.meeting = meeting;
        this.passcodeRequired = passcodeRequired;
        this.passwordRequired = passwordRequired;
        this.authMethods = authMethods;
        this.connected = connected;
    }

    /**
     * False for both a null and an empty list, so callers need no separate null check.
     */
    public boolean hasAuthMethods() {
        return authMethods != null && !authMethods.isEmpty();
    }

    /**
     * True when the device is already connected to the meeting, so no credentials are asked.
     */
    public boolean isConnected() {
        return connected;
    }
}
