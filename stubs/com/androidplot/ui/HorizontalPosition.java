// Stand-in for com.androidplot.ui.HorizontalPosition (androidplot is not served here): a horizontal position in
// the plot, resolved against a given left and right edge.
package com.androidplot.ui;

public class HorizontalPosition {
    private final float value;
    private final HorizontalPositioning layoutType;

    public HorizontalPosition(float value, HorizontalPositioning layoutType) {
        this.value = value;
        this.layoutType = layoutType;
    }

    public float getPixelValue(float left, float right) {
        float width = right - left;
        switch (layoutType) {
            case ABSOLUTE_FROM_LEFT:
                return left + value;
            case ABSOLUTE_FROM_RIGHT:
                return right - value;
            case ABSOLUTE_FROM_CENTER:
                return left + width / 2 + value;
            case RELATIVE_TO_LEFT:
                return left + width * value;
            case RELATIVE_TO_RIGHT:
                return right - width * value;
            default:
                return left + width / 2 + width * value;
        }
    }
}
