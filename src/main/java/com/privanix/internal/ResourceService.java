/*
 * Fixes the service name as resourceservice-1_0 for its subclasses.
 */
package com.privanix.internal;

public abstract class ResourceService extends MeetingAction {

    @Override
    public String serviceName() {
        return "resourceservice-1_0";
    }

}
