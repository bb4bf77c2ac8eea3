package com.drabevan.reactor.appuilib.utilities;

import com.privanix.internal.ServiceConnectionEvent;

/**
 * Receives service disconnect and connection state events.
 */
public interface ServiceConnectionListener {
    void onDisconnect();
    void onConnectionEvent(ServiceConnectionEvent connectionEvent);
}
