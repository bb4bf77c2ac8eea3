package com.privanix.internal;

/**
 * Asks the profile manager for the stored profile; handleProfile gets it (null before one arrived).
 */
public class ProfileRequest extends ProfileUpdateListener {

    public void respond(DeviceUserProfile profile) {
        // A null profile, meaning none has arrived yet, is passed on as null.
        handleProfile(profile != null ? profile.toProfile() : null);
    }
}
