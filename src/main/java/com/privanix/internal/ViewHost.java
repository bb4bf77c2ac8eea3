package com.privanix.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Package-private contract for an object that exposes a View, lets callers size and place it, and
 * reports its background, visibility and enabled state.
 */
interface ViewHost {
  View getView();

  void setSize(int width, int height);

  void setMargins(int x, int y, int width, int height);

  Drawable getBackgroundDrawable();

  boolean isShown();

  boolean isEnabled();

}
