/*
 * Draws a rounded corner as a circular arc whose radius is size times interpolation.
 */
package com.privanix.internal;

public class ArcShape extends ShapePathBuilder {

    float cornerRatio = -1;

    public ArcShape() {

    }

    @Override
    public void addCorner(PathBuilder path, float angle, float interpolation, float size) {
        path.reset(0.0F, size * interpolation, 180.0F, 180.0F - angle);

        // The diameter is twice the scaled radius. For size 10 and interpolation 0.5 it is 10,
        // which gives a circle of radius 5 centred at (5, 5) whose 180° point is the start (0, 5).
        float diameter = size * 2.0F * interpolation;
        path.addArc(0.0F, 0.0F, diameter, diameter, 180.0F, angle);
    }
}
