/*
 * Wraps one ResourceHandle given at construction; it exposes the handle but never replaces it.
 */
package com.privanix.internal;

public class ResourceHandleHolder extends AbstractSyncListener {

    private ResourceHandle resourceHandle;


    public ResourceHandleHolder(ResourceHandle resourceHandle) {
        this.resourceHandle = resourceHandle;
    }

    public ResourceHandle getResourceHandle() {
        return resourceHandle;
    }
}
