/*
 * A family of marker subclasses, one per socket state, none carrying data; a receiver tells the
 * states apart by subclass type, for example with instanceof.
 */
package com.privanix.internal;

/**
 * Socket state published by ConnectionHandler.
 */
public class ConnectionStatus implements DelegateProvider {

    public static class Connecting extends ConnectionStatus {
    }

    public static class Connected extends ConnectionStatus {
    }

    public static class JoinFailed extends ConnectionStatus {
    }

    public static class ConnectionLost extends ConnectionStatus {
    }

    public static class Disconnected extends ConnectionStatus {
    }

    public static class Reconnecting extends ConnectionStatus {
    }
}
