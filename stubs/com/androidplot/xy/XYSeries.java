// Stand-in for com.androidplot.xy.XYSeries (androidplot is not served here): a titled list of x/y points.
package com.androidplot.xy;

public interface XYSeries {
    String getTitle();

    int size();

    Number getX(int index);

    Number getY(int index);
}
