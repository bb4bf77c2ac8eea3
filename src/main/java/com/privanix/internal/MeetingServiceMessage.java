/*
 * Base for meeting service messages, giving subclasses one inherited service name while each
 * subclass supplies its own messageName.
 */
package com.privanix.internal;

public abstract class MeetingServiceMessage extends SessionMessage {
    @Override
    public String serviceName() {
        return "meetingservice-1_0";
    }
}
