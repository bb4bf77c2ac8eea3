package com.privanix.internal;

/**
 * Base of the poll service's messages; the server reads only the message name.
 */
public abstract class BaseMessage2 extends SessionMessage {

    @Override
    public String serviceName() {
        return "pollservice-1_0";
    }
}
