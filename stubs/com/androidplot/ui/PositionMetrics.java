// Stand-in for com.androidplot.ui.PositionMetrics (androidplot is not served here): where a widget sits in the
// plot; the stand-in keeps only the horizontal position.
package com.androidplot.ui;

public class PositionMetrics {
    private HorizontalPosition xPositionMetric;

    public PositionMetrics(HorizontalPosition xPositionMetric) {
        this.xPositionMetric = xPositionMetric;
    }

    public HorizontalPosition getXPositionMetric() {
        return xPositionMetric;
    }

    public void setXPositionMetric(HorizontalPosition xPositionMetric) {
        this.xPositionMetric = xPositionMetric;
    }
}
