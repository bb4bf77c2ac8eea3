// Stand-in for com.androidplot.xy.PointLabeler (androidplot is not served here): the text drawn beside a point.
package com.androidplot.xy;

public interface PointLabeler {
    String getLabel(XYSeries series, int index);
}
