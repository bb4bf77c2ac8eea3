package com.privanix.internal;

/**
 * The user's profile was loaded or changed.
 */
public class ProfileUpdatedEvent extends AbstractSyncListener {
    private final UserProfile profile;

    public ProfileUpdatedEvent(UserProfile profile) {
        this.profile = profile;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
