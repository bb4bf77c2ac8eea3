package com.privanix.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the profile the core publishes (ProfileUpdatedEvent) and the loading flag. Saving a
 * changed profile to the server is not wired yet: updateProfile keeps the fields locally.
 */
public class DefaultSessionController implements SessionController {

    private final Context context;
    private final Object listener;
    private MeetingInfo meetingInfo;
    private UserProfile profile;
    private boolean loading = false;

    public DefaultSessionController(Context context, Object listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void setMeetingInfo(MeetingInfo meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    @Override
    public UserProfile getProfile() {
        return profile;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasProfileData() {
        return profile != null && !profile.getData().isEmpty();
    }

    @Override
    public void handleSyncEvent(AbstractSyncListener event) {
        if (event instanceof ProfileUpdatedEvent) {
            profile = ((ProfileUpdatedEvent) event).getProfile();
            loading = false;
        }
    }

    @Override
    public void handleConnectEvent(ConnectEvent event) {
        if (event instanceof MeetingInfoEvent) {
            meetingInfo = ((MeetingInfoEvent) event).getMeetingInfo();
        }
    }

    @Override
    public void updateProfile(Map<String, String> properties) {
        HashMap<String, String> data = profile == null ? new HashMap<String, String>() : profile.getData();
        data.putAll(properties);
        profile = new UserProfile(data);
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
