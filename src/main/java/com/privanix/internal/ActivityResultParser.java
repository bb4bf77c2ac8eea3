package com.privanix.internal;

import android.annotation.SuppressLint;
import android.content.Intent;

/**
 * A map function from a result code and {@link Intent} to a type-specific value.
 */
public abstract class ActivityResultParser<I, O> {

  /**
   * The Intent can be null; whether the result may be null is left to each subclass.
   */
  @SuppressLint("UnknownNullness")
  public abstract O parseResult(int resultCode, Intent intent);
}
