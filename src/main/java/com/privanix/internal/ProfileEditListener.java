package com.privanix.internal;

import java.util.Map;

/**
 * The host of the profile editor and the drawer's profile item (the project screen).
 */
public interface ProfileEditListener {
    void onEditProfile();

    ProfileEditFragment getProfileEditFragment();

    /**
     * The map holds profile property names and their new values.
     */
    void updateProfile(Map<String, String> properties);

    void signOut();

    void setLoading(boolean loading);

    void openProfile();

    void onPrimaryAction();

    void onLeaveMeeting(boolean leave);

    void onUserPropertiesSubmitted(Map<String, String> properties);
}
