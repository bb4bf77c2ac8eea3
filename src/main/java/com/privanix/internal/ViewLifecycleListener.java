/*
 * Callback told when a view of type T is attached and when it is detached.
 */
package com.privanix.internal;

import android.view.View;

public interface ViewLifecycleListener<T extends View> {
    void onViewAttached(T view);

    void onViewDetached(T view);
}
