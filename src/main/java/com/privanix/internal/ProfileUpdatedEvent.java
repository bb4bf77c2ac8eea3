package com.privanix.internal;

/**
 * A user's profile changed (this user's or another one's, by user id).
 */
public class ProfileUpdatedEvent extends AbstractSyncListener {
    private final String userId;
    private final UserProfile profile;

    /**
     * userId tells whose profile changed, since it may be another user's.
     */
    public ProfileUpdatedEvent(String userId, UserProfile profile) {
        this.userId = userId;
        this.profile = profile;
    }

    public String getUserId() {
        return userId;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
