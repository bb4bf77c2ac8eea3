/*
 * Event that carries one SessionDetails, set at construction and read back through getSession.
 */
package com.privanix.internal;

public class SessionHolder extends BaseEvent {

    private SessionDetails session;

    public SessionHolder(SessionDetails session) {
        this.session = session;
    }

    public SessionDetails getSession() {
        return session;
    }
}
