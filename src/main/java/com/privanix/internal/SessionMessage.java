package com.privanix.internal;

/**
 * Base of every wire message. Subclasses have a public no-argument constructor and public fields,
 * which MessageRegistry reads and writes; messageName is the name on the wire.
 */
public abstract class SessionMessage {

    /**
     * The service the message belongs to, declared beside its wire name.
     */
    protected abstract String serviceName();

    protected abstract String messageName();
}
