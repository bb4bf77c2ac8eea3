package com.privanix.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public class CircularRevealUtils {
  /**
   * Version 0 and any unknown version both produce an ArcShape, so only 1 selects the alternate
   * shape.
   */
  static ShapePathBuilder createRevealImpl(int version) {
    switch (version) {
      case 0:
        return new ArcShape();
      case 1:
        return new CutCornerShape();
      default:
        return createDefaultRevealImpl();
    }
  }

  static ShapePathBuilder createDefaultRevealImpl() {
    return new ArcShape();
  }

  static EdgeShape createLegacyRevealImpl() {
    return new EdgeShape();
  }

  /** Passes the radius to the view's background if it is a {@link RevealDrawable}. */
  public static void setRevealRadius(View view, float radius) {
    Drawable bg = view.getBackground();
    // Views with any other background, or none, are left unchanged.
    if (bg instanceof RevealDrawable) {
      ((RevealDrawable) bg).setRevealRadius(radius);
    }
  }

  /** Syncs the view's background if it is a {@link RevealDrawable}. */
  public static void syncRevealBackground(View view) {
    Drawable bg = view.getBackground();
    if (bg instanceof RevealDrawable) {
      syncRevealColor(view, (RevealDrawable) bg);
    }
  }

  /** Updates the drawable from the supplied view when syncing is enabled on it. */
  public static void syncRevealColor(View view, RevealDrawable drawable) {
    // The drawable is not updated while syncing is off.
    if (drawable.isSyncEnabled()) {
      drawable.setSyncedValue(com.google.android.material.internal.ViewUtils.getParentAbsoluteElevation(view));
    }
  }
  
}
