package com.privanix.internal;

/**
 * Sent to all managers after a join: replay true republishes cached state to the listeners,
 * false re-sends the managers' own joins to the server. The accessors are one flag under the
 * names the managers read.
 */
public class SessionEvent extends ManagerEvent {
    private final boolean replay;

    public SessionEvent(boolean replay) {
        this.replay = replay;
    }

    public boolean isLocalReplay() {
        return replay;
    }

    /**
     * Same flag as isLocalReplay, as are the four below; true still means replay cached state.
     */
    public boolean isActive() {
        return replay;
    }

    public boolean isConnected() {
        return replay;
    }

    public boolean isRefreshNeeded() {
        return replay;
    }

    public boolean isResync() {
        return replay;
    }

    public boolean isRestored() {
        return replay;
    }
}
