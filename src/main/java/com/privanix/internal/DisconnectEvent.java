package com.privanix.internal;

/**
 * Leave events: Disconnecting when the leave is asked for, Disconnected when it is done.
 */
public class DisconnectEvent extends ConnectEvent {

    public static class Disconnecting extends DisconnectEvent {
    }

    /**
     * Listeners tell the two phases apart only by subclass.
     */
    public static class Disconnected extends DisconnectEvent {
    }
}
