/*
 * Holds the session's profile state for the screens and updates it from two event streams. Sync
 * events set the loaded profile and the saving flag, and they drive the open profile editor.
 * Connect events reset the state when the meeting ends.
 */
package com.privanix.internal;

import android.content.Context;

import java.util.Map;

/**
 * Keeps the last published profile and whether a save is running; a save goes to the core through
 * MeetingClient.getEventDispatcher(), and its outcome comes back as ProfileUpdateEvents, which also reach the
 * open profile editor (saved: it closes; failed: its snackbar offers a retry).
 */
public class DefaultSessionController implements SessionController {
    private MeetingInfo meetingInfo;
    private UserProfile profile;
    private boolean loading;
    private final MeetingEventListener listener;

    public DefaultSessionController(Context context, MeetingEventListener listener) {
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
        // False both when no profile has loaded yet and when the loaded profile reports itself
        // incomplete.
        return profile != null && !profile.isIncomplete();
    }

    @Override
    public void handleSyncEvent(AbstractSyncListener event) {
        if (event instanceof ProfileLoadedEvent) {
            profile = ((ProfileLoadedEvent) event).getProfile();
        } else if (event instanceof ProfileUpdateEvent) {
            // The flag is true only while Started is the latest update event; a Succeeded or
            // Failed event clears it.
            loading = event instanceof ProfileUpdateEvent.Started;
            // The editor is only reachable when the listener also implements ProfileEditListener;
            // otherwise it is null and only the loading flag changes.
            ProfileEditFragment editor = listener instanceof ProfileEditListener
                    ? ((ProfileEditListener) listener).getProfileEditFragment() : null;
            if (editor != null && event instanceof ProfileUpdateEvent.Succeeded) {
                editor.saveAndDismiss();
            } else if (editor != null && event instanceof ProfileUpdateEvent.Failed) {
                editor.showSavedSnackbar();
            }
        }
    }

    @Override
    public void handleConnectEvent(ConnectEvent event) {
        if (event instanceof DisconnectEvent.Disconnected) {
            // Only Disconnected clears the profile and flag, so a Disconnecting event leaves them
            // in place until the leave is done.
            profile = null;
            loading = false;
        }
    }

    @Override
    public void updateProfile(Map<String, String> properties) {
        // This call does not set loading itself; the flag turns on only when the
        // ProfileUpdateEvent.Started comes back.
        MeetingClient.getEventDispatcher().dispatch(new ProfilePatch(properties), null);
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
