package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/** The discussion topics, as the discussion screen reads them. */
public class ConnectorsLoadedEvent implements DelegateProvider {
    private final List<ThreadInfo> connectors;

    public ConnectorsLoadedEvent(List<? extends ThreadInfo> connectors) {
        // Copied so later changes to the caller's list do not reach the event; a null list throws
        // here.
        this.connectors = new ArrayList<>(connectors);
    }

    public List<ThreadInfo> getConnectors() {
        return connectors;
    }
}
