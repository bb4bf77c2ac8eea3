package com.privanix.internal;

import android.content.Context;

/**
 * Hook invoked with a {@link Context}; the default implementation does nothing.
 */
public abstract class ContextInitializer2 {
  /**
   * Does nothing by default; the callback is never invoked here, so subclasses must call it
   * themselves.
   */
  public void initialize(
      final Context context,
      final InitOptions options,
      final InitCallback callback
  ) {
  }
}
