package com.privanix.internal;

/**
 * The user's profile arrived (with the join) or was replaced by an update.
 */
public class ProfileLoadedEvent extends AbstractSyncListener {
    private final UserProfile profile;

    /**
     * The profile is kept as given and may be null.
     */
    public ProfileLoadedEvent(UserProfile profile) {
        this.profile = profile;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
