package com.privanix.internal;

import android.content.Context;

/**
 * Creates a LifecycleListener from a context and a close callback.
 */
public interface ManagerFactory {
  public abstract LifecycleListener createSession(Context context,
      LifecycleListener.Callback onCloseCallback);
}
