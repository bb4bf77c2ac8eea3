/*
 * A DeviceProject message that describes one project. toProject turns its state and type strings
 * into flags and builds either a ProfileRecord, when isOptimized is set, or a MeetingInfo with the
 * same fields.
 */
package com.privanix.internal;

import java.util.Date;

public class ProjectInfo extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceProject";
    public static final String PROJECT_STATE_HOLDING = "holding";
    public static final String PROJECT_STATE_INFO = "informing";
    public static final String PROJECT_STATE_STARTED = "started";
    public static final String PROJECT_STATE_STOPPED = "stopped";
    public static final String PROJECT_TYPE_AGM = "agm";
    public static final String PROJECT_TYPE_ANONYMOUS = "anonymous";
    public static final String PROJECT_TYPE_AUTHENTICATED = "authenticated";
    public static final String PROJECT_TYPE_AUTHENTICATED_ANONYMOUS = "authenticated_anonymous";
    public static final String PROJECT_TYPE_AUTHENTICATED_LITE = "authenticated_lite";
    public static final String PROJECT_TYPE_LITE = "lite";
    public static final String PROJECT_TYPE_THIRD_PARTY = "thirdParty";
    public String accessCode;
    public boolean isOptimized;
    public Integer projectId;
    public String projectName;
    public String projectState;
    public String projectType;
    public Date startDate;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public Integer getId() {
        return projectId;
    }

    public MeetingInfo toProject() {
        boolean isRunning;
        boolean isAuthenticated;
        boolean usesAuthentication = true;
        // Running unless the state is informing or stopped, so holding, started and any other
        // value count as running. projectState must be non-null, or equals throws
        // NullPointerException.
        if (!this.projectState.equals(PROJECT_STATE_INFO) && !this.projectState.equals(PROJECT_STATE_STOPPED)) {
            isRunning = true;
        } else {
            isRunning = false;
        }
        boolean isHolding = this.projectState.equals(PROJECT_STATE_HOLDING);
        // Not authenticated only for the anonymous and authenticated_anonymous types; projectType
        // must be non-null.
        if (this.projectType.equals(PROJECT_TYPE_ANONYMOUS) || this.projectType.equals(PROJECT_TYPE_AUTHENTICATED_ANONYMOUS)) {
            isAuthenticated = false;
        } else {
            isAuthenticated = true;
        }
        // usesAuthentication stays true only for authenticated_anonymous, authenticated_lite and
        // agm. Example: authenticated_anonymous gives isAuthenticated false and usesAuthentication
        // true.
        if (!this.projectType.equals(PROJECT_TYPE_AUTHENTICATED_ANONYMOUS) && !this.projectType.equals(PROJECT_TYPE_AUTHENTICATED_LITE) && !this.projectType.equals(PROJECT_TYPE_AGM)) {
            usesAuthentication = false;
        }
        if (this.isOptimized) {
            // ProfileRecord is returned as a MeetingInfo, so it is a subtype taking the same eight
            // arguments.
            return new ProfileRecord(this.projectId, this.projectName, this.accessCode, isRunning, isHolding, isAuthenticated, usesAuthentication, this.startDate);
        }
        return new MeetingInfo(this.projectId, this.projectName, this.accessCode, isRunning, isHolding, isAuthenticated, usesAuthentication, this.startDate);
    }
}
