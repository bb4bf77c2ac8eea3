package com.privanix.internal;

/**
 * Published when the server sends an updated project.
 */
public class MeetingInfoEvent extends ConnectEvent {
    private final MeetingInfo meetingInfo;

    /**
     * The updated meeting. Listeners read it through getMeetingInfo.
     */
    public MeetingInfoEvent(MeetingInfo meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }
}
