package com.privanix.internal;

/**
 * Session message named "pong", sent with an empty service name.
 */
public class PongMessage extends SessionMessage {

    public static String MESSAGE_NAME = "pong";

    @Override
    public String serviceName() { return ""; }

    @Override
    public String messageName() { return MESSAGE_NAME; }
}
