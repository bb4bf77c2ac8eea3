package com.privanix.internal;

/**
 * Result of registering a UI listener (a Status).
 */
public interface ListenerRegistration {

    interface Failed extends ListenerRegistration {
        /**
         * The count reported with a failed registration.
         */
        int getRegisteredCount();
    }
}
