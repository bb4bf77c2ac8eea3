/*
 * A deprecated callback interface with one start notification and one stop notification.
 */
package com.privanix.internal;

@Deprecated
public interface LifecycleListener2 {
    void onStart();

    void onStop();
}
