package com.privanix.internal;

public class EventDispatcher {

    /**
     * Sends a profile save through the profile manager of the ServiceRegistry singleton.
     */
    public void dispatch(ProfilePatch event, ConnectionCallback callback) {
        ServiceRegistry.getInstance().getConnection().updateProfile(event, callback);
    }

}
