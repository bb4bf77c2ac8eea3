/*
 * Draws each corner as a straight cut. The path starts at distance r = size * interpolation along
 * one edge and runs to (r·sin a, r·cos a); with a at 90 this is a line from (0, r) to (r, 0).
 */
package com.privanix.internal;

public class CutCornerShape extends ShapePathBuilder {
    float angle = -1.0f;

    @Override
    public void addCorner(PathBuilder pathBuilder, float cornerAngle, float interpolation, float size) {
        pathBuilder.reset(0.0f, size * interpolation, 180.0f, 180.0f - cornerAngle);
        pathBuilder.lineTo((float) (Math.sin(Math.toRadians(cornerAngle)) * size * interpolation), (float) (Math.sin(Math.toRadians(90.0f - cornerAngle)) * size * interpolation));
    }
}
