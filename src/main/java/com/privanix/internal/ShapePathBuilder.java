package com.privanix.internal;

import android.graphics.RectF;

/**
 * Base class for builders that add corners to a shape path.
 */
public class ShapePathBuilder {
  public void addCorner(PathBuilder shapePath, float angle, float interpolation,
      float radius) {
      // The base class has no corner shape and always throws; subclasses must override this.
      throw null;
  }

  public void buildPath(PathBuilder shapePath, float angle, float interpolation,
                        RectF bounds, CornerSizing sizeProvider) {
    // The corner size is resolved against the bounds, then passed on as the radius.
    float controlPointDistance = sizeProvider.getSize(bounds);
    this.addCorner(shapePath, angle, interpolation, controlPointDistance);
  }
}
