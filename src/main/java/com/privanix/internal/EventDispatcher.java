package com.privanix.internal;

public class EventDispatcher {

    /**
     * Sends through the connection of the ClientCore singleton.
     */
    public void dispatch(OutgoingEvent event, ConnectionCallback callback) {
        ClientCore.getInstance().getConnection().dispatch(event, callback);
    }

}
