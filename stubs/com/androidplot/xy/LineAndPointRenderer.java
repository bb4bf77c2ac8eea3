// Stand-in for com.androidplot.xy.LineAndPointRenderer (androidplot is not served here): maps a series' values to
// screen points in the plot area and draws them with renderPoints (vertices and labels; no lines).
package com.androidplot.xy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.androidplot.ui.SeriesRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineAndPointRenderer<FormatterType extends LineAndPointFormatter>
        extends SeriesRenderer<XYPlot, XYSeries, FormatterType> {

    /**
     * The formatter's fill paint is never read in this stub, whereas androidplot's renderer also
     * paints a fill region along the line when the formatter has one.
     */
    public LineAndPointRenderer(XYPlot plot) {
        super(plot);
    }

    @Override
    public void onRender(Canvas canvas, RectF plotArea, XYSeries series, FormatterType formatter) {
        List<PointF> points = new ArrayList<>(series.size());
        for (int i = 0; i < series.size(); i++) {
            Number x = series.getX(i);
            Number y = series.getY(i);
            // A missing value leaves a gap: renderPoints skips null points.
            points.add(x == null || y == null ? null : getPlot().seriesToScreen(x, y, plotArea));
        }
        renderPoints(canvas, plotArea, series, 0, points.size(), points, formatter);
    }

    protected void renderPoints(Canvas canvas, RectF plotArea, XYSeries series, int iStart, int iEnd,
                                List<PointF> points, LineAndPointFormatter formatter) {
        Paint vertexPaint = formatter.hasVertexPaint() ? formatter.getVertexPaint() : null;
        PointLabelFormatter plf = formatter.getPointLabelFormatter();
        PointLabeler labeler = formatter.getPointLabeler();
        for (int i = iStart; i < iEnd; i++) {
            PointF point = points.get(i);
            if (point == null) {
                continue;
            }
            if (vertexPaint != null) {
                canvas.drawPoint(point.x, point.y, vertexPaint);
            }
            if (plf != null && labeler != null) {
                canvas.drawText(labeler.getLabel(series, i), point.x + plf.hOffset, point.y + plf.vOffset,
                        plf.getTextPaint());
            }
        }
    }
}
