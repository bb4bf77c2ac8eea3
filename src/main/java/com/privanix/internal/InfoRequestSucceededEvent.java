package com.privanix.internal;

/**
 * The server accepted an info request. The screens take an info success as a DeviceSession.
 */
public class InfoRequestSucceededEvent extends DeviceSession implements RequestEvent {
    public InfoRequestSucceededEvent() {
        super(null, null, null, false);
    }
}
