/*
 * Received answer giving the project, whether a passcode or password is needed, the allowed auth
 * methods and whether the device is connected.
 */
package com.privanix.internal;

import java.util.List;

/**
 * Answer to DeviceMeetingInfoRequest: the meeting and what joining it requires.
 */
public class MeetingInfoMessage extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceMeetingInfo";
    public ProjectInfo project;
    public boolean passcodeRequired;
    public boolean passwordRequired;
    public boolean connected;
    public List<AuthMethod> authMethods;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    /**
     * Converts project through toProject, so project must be set or the call throws
     * NullPointerException.
     */
    public JoinRequirements toMeetingInfo() {
        return new JoinRequirements(project.toProject(), passcodeRequired, passwordRequired, authMethods, connected);
    }
}
