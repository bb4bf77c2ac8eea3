package com.privanix.internal;

import java.util.Date;

/**
 * A meeting (project) as the UI sees it.
 */
public class MeetingInfo {
    private final Integer id;
    private final String name;
    private final String accessCode;
    private final boolean running;
    private final boolean holding;
    private final boolean authenticated;
    private final boolean usesAuthentication;
    private final Date startDate;

    /**
     * All flags are fixed at construction, so a changed meeting needs a new instance.
     */
    public MeetingInfo(Integer id, String name, String accessCode, boolean running, boolean holding,
                       boolean authenticated, boolean usesAuthentication, Date startDate) {
        this.id = id;
        this.name = name;
        this.accessCode = accessCode;
        this.running = running;
        this.holding = holding;
        this.authenticated = authenticated;
        this.usesAuthentication = usesAuthentication;
        this.startDate = startDate;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccessCode() {
        return accessCode;
    }

    /**
     * True while the meeting is holding: the joined screen is then the holding screen.
     */
    public boolean getSession() {
        // Returns the holding flag. The name does not refer to a session.
        return holding;
    }

    /**
     * True when the meeting uses authentication, so the project screen shows the auth info.
     */
    public boolean isAuthInfoRequired() {
        // Reads the same flag as getPrivacySetting, so the two always agree.
        return usesAuthentication;
    }

    /** Authenticated or anonymous project. */
    public boolean getModeSetting() {
        return authenticated;
    }

    /** Whether the project asks for authentication. */
    public boolean getPrivacySetting() {
        // The same flag as isAuthInfoRequired.
        return usesAuthentication;
    }

    /** False once the project is stopped or only informing. */
    public boolean isEnabled() {
        // Returns the running flag given at construction.
        return running;
    }

    /** When the meeting starts (shown on the holding page); may be null. */
    public Date getStartDate() {
        // Callers must handle a null start date.
        return startDate;
    }
}
