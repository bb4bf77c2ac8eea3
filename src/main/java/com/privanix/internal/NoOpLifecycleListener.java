package com.privanix.internal;

/**
 * A lifecycle listener that does nothing.
 */
class NoOpLifecycleListener implements LifecycleListener {

    /**
     * Every callback is intentionally empty.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
