/*
 * A connect event that carries the project's changed details as a MeetingInfo and returns them
 * unchanged.
 */
package com.privanix.internal;

/**
 * The project's details changed.
 */
public class ProjectDetailsEvent extends ConnectEvent {
    private final MeetingInfo details;

    public ProjectDetailsEvent(MeetingInfo details) {
        this.details = details;
    }

    public MeetingInfo getDetails() {
        return details;
    }
}
