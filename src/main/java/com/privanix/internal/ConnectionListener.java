/*
 * Callback interface for connection events: incoming requests, the connection closing, and session
 * messages.
 */
package com.privanix.internal;

public interface ConnectionListener {
    void onRequest(ManagerEvent event);

    void onClose();

    void onMessage(SessionMessage message);
}
