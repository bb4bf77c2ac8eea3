/*
 * Receives service disconnection and connection status events, as implemented by
 * ServiceConnectionHandler.
 */
package com.drabevan.reactor.appuilib.utilities;

import com.privanix.internal.ConnectionStatus;

public interface ServiceConnectionListener {
    void onDisconnect();
    void onConnectionEvent(ConnectionStatus connectionEvent);
}
