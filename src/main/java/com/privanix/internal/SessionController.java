/*
 * Interface the project screen calls to pass in meeting info, profile events and property updates,
 * and to read back the profile and its loading state.
 */
package com.privanix.internal;

import java.util.Map;

/**
 * The project screen's view of the user's profile.
 */
public interface SessionController {
    void setMeetingInfo(MeetingInfo meetingInfo);

    UserProfile getProfile();

    boolean isLoading();

    boolean hasProfileData();

    void handleSyncEvent(AbstractSyncListener event);

    void handleConnectEvent(ConnectEvent event);

    void updateProfile(Map<String, String> properties);

    void setLoading(boolean loading);
}
