// Stand-in for com.androidplot.xy.SimpleXYSeries (androidplot is not served here): a series over two lists of
// x and y values of the same length.
package com.androidplot.xy;

import java.util.ArrayList;
import java.util.List;

public class SimpleXYSeries implements XYSeries {
    private final List<Number> xVals;
    private final List<Number> yVals;
    private final String title;

    public SimpleXYSeries(List<? extends Number> xVals, List<? extends Number> yVals, String title) {
        if (xVals.size() != yVals.size()) {
            throw new IllegalArgumentException("x and y lists differ in size");
        }
        this.xVals = new ArrayList<>(xVals);
        this.yVals = new ArrayList<>(yVals);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int size() {
        return xVals.size();
    }

    @Override
    public Number getX(int index) {
        return xVals.get(index);
    }

    @Override
    public Number getY(int index) {
        return yVals.get(index);
    }
}
