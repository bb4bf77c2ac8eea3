package com.privanix.internal;

/**
 * Asks the managers what must be fetched again; the profile manager answers through these hooks.
 */
public class RefreshRequest extends ManagerEvent {

    /**
     * Does nothing by default.
     */
    public void requestProfile() {
    }

    public void requestSharing() {
    }
}
