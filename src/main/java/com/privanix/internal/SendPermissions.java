package com.privanix.internal;

/**
 * Asked of the managers before a post is sent; a manager that knows the project's or the user's
 * anonymity fills it in. Unanswered, posts go out with the profile.
 */
public class SendPermissions extends ManagerEvent {
    /**
     * Public fields, all false until a manager sets them, which means posts go out with the
     * profile.
     */
    public boolean unrestricted;
    public boolean projectAnonymous;
    public boolean userAnonymous;

    public boolean isUnrestricted() {
        return unrestricted;
    }

    public boolean isProjectAnonymous() {
        return projectAnonymous;
    }

    public boolean isUserAnonymous() {
        return userAnonymous;
    }
}
