package com.privanix.internal;

public class EventDispatcher {

    /**
     * Sends through the connection of the ServiceRegistry singleton.
     */
    public void dispatch(OutgoingEvent event, ConnectionCallback callback) {
        ServiceRegistry.getInstance().getConnection().dispatch(event, callback);
    }

}
