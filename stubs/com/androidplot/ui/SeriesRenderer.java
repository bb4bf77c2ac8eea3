// Stand-in for com.androidplot.ui.SeriesRenderer (androidplot is not served here): draws one series of a plot
// into the plot area with its formatter.
package com.androidplot.ui;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public abstract class SeriesRenderer<PlotType extends View, SeriesType, FormatterType> {
    private final PlotType plot;

    public SeriesRenderer(PlotType plot) {
        this.plot = plot;
    }

    public PlotType getPlot() {
        return plot;
    }

    public abstract void onRender(Canvas canvas, RectF plotArea, SeriesType series, FormatterType formatter);
}
