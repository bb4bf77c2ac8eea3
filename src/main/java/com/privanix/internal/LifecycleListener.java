package com.privanix.internal;

/**
 * Receives the start, stop and destroy of the component it is registered with.
 */
public interface LifecycleListener {
    /**
     * Called when the component starts. onStop is its counterpart.
     */
    void onStart();

    void onStop();

    void onDestroy();

    /**
     * Passed to a ManagerFactory along with the context when a listener is created.
     */
    interface Callback {
    }
}
