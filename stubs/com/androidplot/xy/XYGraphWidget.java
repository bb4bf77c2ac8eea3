// Stand-in for com.androidplot.xy.XYGraphWidget (androidplot is not served here): the graph's settings that
// XYPlot reads when it draws: the tick label style of each edge, grid clipping and the origin line paints.
package com.androidplot.xy;

import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.ui.widget.Widget;
import com.androidplot.util.PixelUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.EnumMap;
import java.util.Map;

public class XYGraphWidget extends Widget {
    public enum Edge {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    public static class LineLabelStyle {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Format format = new DecimalFormat("0.#");

        LineLabelStyle() {
            paint.setColor(Color.GRAY);
            paint.setTextSize(PixelUtils.spToPix(12));
        }

        public Paint getPaint() {
            return paint;
        }

        public Format getFormat() {
            return format;
        }

        public void setFormat(Format format) {
            this.format = format;
        }
    }

    private final Map<Edge, LineLabelStyle> lineLabelStyles = new EnumMap<>(Edge.class);
    private boolean gridClippingEnabled = true;
    private Paint rangeOriginLinePaint;
    private Paint domainOriginLinePaint;
    /**
     * This stub has one grid paint for both directions, while androidplot's graph widget keeps
     * separate paints for the domain and range grid lines.
     */
    private final Paint gridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XYGraphWidget() {
        for (Edge edge : Edge.values()) {
            lineLabelStyles.put(edge, new LineLabelStyle());
        }
        rangeOriginLinePaint = originPaint();
        domainOriginLinePaint = originPaint();
        gridLinePaint.setColor(Color.LTGRAY);
        gridLinePaint.setStrokeWidth(1);
    }

    private static Paint originPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(PixelUtils.dpToPix(1.5f));
        return paint;
    }

    public LineLabelStyle getLineLabelStyle(Edge edge) {
        return lineLabelStyles.get(edge);
    }

    public boolean isGridClippingEnabled() {
        return gridClippingEnabled;
    }

    public void setGridClippingEnabled(boolean gridClippingEnabled) {
        this.gridClippingEnabled = gridClippingEnabled;
    }

    public Paint getRangeOriginLinePaint() {
        return rangeOriginLinePaint;
    }

    public void setRangeOriginLinePaint(Paint rangeOriginLinePaint) {
        this.rangeOriginLinePaint = rangeOriginLinePaint;
    }

    public Paint getDomainOriginLinePaint() {
        return domainOriginLinePaint;
    }

    public void setDomainOriginLinePaint(Paint domainOriginLinePaint) {
        this.domainOriginLinePaint = domainOriginLinePaint;
    }

    public Paint getGridLinePaint() {
        return gridLinePaint;
    }
}
