package com.privanix.internal;

/**
 * Registered as "StatusFailure"; failures are read from exceptionName/exceptionData instead.
 */
public class FailureResponse extends SessionMessage {
    public static final String MESSAGE_NAME = "StatusFailure";

    @Override
    public String serviceName() {
        return "";
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
