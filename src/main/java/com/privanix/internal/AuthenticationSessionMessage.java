package com.privanix.internal;

/**
 * Base class for authentication service related messages.
 */
public abstract class AuthenticationSessionMessage extends com.privanix.internal.SessionMessage {

    @Override
    public String serviceName() {
        // Every subclass reports this fixed service name unless it overrides it.
        return "authenticationservice-1_0";
    }

}
