// Stand-in for com.androidplot.xy.LineAndPointFormatter (androidplot is not served here): how a series is drawn,
// and which renderer draws it. The stand-in does not read the XML config named by xmlCfgId; it draws round
// vertices (24dp, black until the caller sets the colour) and no lines or fill.
package com.androidplot.xy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.util.PixelUtils;

public class LineAndPointFormatter {
    private final Paint vertexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointLabelFormatter pointLabelFormatter;
    private PointLabeler pointLabeler = new PointLabeler() {
        @Override
        public String getLabel(XYSeries series, int index) {
            return String.valueOf(series.getY(index));
        }
    };

    public LineAndPointFormatter(Context context, int xmlCfgId) {
        vertexPaint.setColor(Color.BLACK);
        vertexPaint.setStrokeWidth(PixelUtils.dpToPix(24));
        vertexPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Paint getVertexPaint() {
        return vertexPaint;
    }

    public boolean hasVertexPaint() {
        return true;
    }

    public PointLabelFormatter getPointLabelFormatter() {
        return pointLabelFormatter;
    }

    public void setPointLabelFormatter(PointLabelFormatter pointLabelFormatter) {
        this.pointLabelFormatter = pointLabelFormatter;
    }

    public boolean hasPointLabelFormatter() {
        return pointLabelFormatter != null;
    }

    public PointLabeler getPointLabeler() {
        return pointLabeler;
    }

    public void setPointLabeler(PointLabeler pointLabeler) {
        this.pointLabeler = pointLabeler;
    }

    /** The plot keeps one renderer per renderer class, made with doGetRendererInstance. */
    public Class<? extends SeriesRenderer> getRendererClass() {
        return LineAndPointRenderer.class;
    }

    public SeriesRenderer doGetRendererInstance(XYPlot plot) {
        return new LineAndPointRenderer<>(plot);
    }
}
