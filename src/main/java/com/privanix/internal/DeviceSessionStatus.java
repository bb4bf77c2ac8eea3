package com.privanix.internal;

/**
 * A session's status for this device: joined or not, with the session's poll state and this
 * device's answer status when joined.
 */
public class DeviceSessionStatus extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceSessionStatusVer2";

    public Integer sessionId;
    public boolean joined;
    /**
     * pollState and pollAnswerStatus only matter when joined is true. A missing joined reads as
     * false.
     */
    public DeviceSessionPollState pollState;
    public DevicePollAnswerStatus pollAnswerStatus;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
