package com.privanix.internal;

/**
 * The screens' side of ResponseHandler: the main screen overrides onClientEvent, the project
 * screen onMeetingEvent; each event goes to both, and the one not overridden ignores it.
 */
public interface MeetingEventListener extends ResponseHandler {

    default void onClientEvent(ClientEvent event) {
    }

    default void onMeetingEvent(MeetingEvent event) {
    }

    @Override
    default void onResponse(DelegateProvider event) {
        // Both are called for every event, the client handler first. A listener overriding both
        // handles each event twice.
        onClientEvent(event);
        onMeetingEvent(event);
    }
}
