package com.privanix.internal;

/**
 * Manager event carrying one boolean, fixed at construction.
 */
public class EnabledFlag extends ManagerEvent {
    private boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /** The profile manager's name for the flag: the profile is shared (a guest session). */
    public boolean isShared() {
        return this.enabled;
    }
}
