// Stand-in for com.androidplot.xy.XYPlot (androidplot is not served here): a View that draws x/y series. onDraw
// maps the domain (x) and range (y) boundaries onto the view's area inside margins for the titles and tick labels,
// draws the grid lines with their tick labels, the origin lines, the titles and the legend, and then each series
// through its formatter's renderer. AUTO boundaries come from the data (0..1 without data); a boundary pair of
// equal values is widened by 1.
package com.androidplot.xy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.TextOrientation;
import com.androidplot.ui.widget.TextLabelWidget;
import com.androidplot.util.PixelUtils;

import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYPlot extends View {
    private final XYGraphWidget graph = new XYGraphWidget();
    private final TextLabelWidget domainTitle = new TextLabelWidget(TextOrientation.HORIZONTAL);
    private final TextLabelWidget rangeTitle = new TextLabelWidget(TextOrientation.VERTICAL_ASCENDING);
    private final XYLegendWidget legend = new XYLegendWidget();
    private final Map<XYSeries, LineAndPointFormatter> series = new LinkedHashMap<>();
    private final Map<Class<?>, SeriesRenderer> renderers = new HashMap<>();

    private Number domainMin, domainMax, rangeMin, rangeMax;
    private BoundaryMode domainMode = BoundaryMode.AUTO, rangeMode = BoundaryMode.AUTO;
    private StepMode domainStepMode = StepMode.SUBDIVIDE, rangeStepMode = StepMode.SUBDIVIDE;
    private double domainStep = 5, rangeStep = 5;

    // Boundaries in use for the current draw.
    private double minX, maxX, minY, maxY;

    /**
     * This stub ignores the title argument and never draws a plot title; androidplot's constructor
     * shows it as the plot's title.
     */
    public XYPlot(Context context, String title) {
        super(context);
    }

    public XYPlot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYPlot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XYGraphWidget getGraph() {
        return graph;
    }

    public TextLabelWidget getDomainTitle() {
        return domainTitle;
    }

    public TextLabelWidget getRangeTitle() {
        return rangeTitle;
    }

    public XYLegendWidget getLegend() {
        return legend;
    }

    public void setDomainLabel(String label) {
        domainTitle.setText(label);
        invalidate();
    }

    public void setRangeLabel(String label) {
        rangeTitle.setText(label);
        invalidate();
    }

    public void setDomainBoundaries(Number lowerBoundary, Number upperBoundary, BoundaryMode mode) {
        domainMin = lowerBoundary;
        domainMax = upperBoundary;
        domainMode = mode;
        invalidate();
    }

    public void setRangeBoundaries(Number lowerBoundary, Number upperBoundary, BoundaryMode mode) {
        rangeMin = lowerBoundary;
        rangeMax = upperBoundary;
        rangeMode = mode;
        invalidate();
    }

    public void setDomainStep(StepMode mode, double value) {
        domainStepMode = mode;
        domainStep = value;
        invalidate();
    }

    public void setRangeStep(StepMode mode, double value) {
        rangeStepMode = mode;
        rangeStep = value;
        invalidate();
    }

    public boolean addSeries(XYSeries xySeries, LineAndPointFormatter formatter) {
        if (series.containsKey(xySeries)) {
            return false;
        }
        series.put(xySeries, formatter);
        invalidate();
        return true;
    }

    public void clear() {
        series.clear();
        invalidate();
    }

    /** Maps a data point to the screen, for the boundaries of the current draw. */
    public PointF seriesToScreen(Number x, Number y, RectF plotArea) {
        float sx = (float) (plotArea.left + (x.doubleValue() - minX) / (maxX - minX) * plotArea.width());
        float sy = (float) (plotArea.bottom - (y.doubleValue() - minY) / (maxY - minY) * plotArea.height());
        return new PointF(sx, sy);
    }

    private SeriesRenderer getRenderer(LineAndPointFormatter formatter) {
        SeriesRenderer renderer = renderers.get(formatter.getRendererClass());
        if (renderer == null) {
            renderer = formatter.doGetRendererInstance(this);
            renderers.put(formatter.getRendererClass(), renderer);
        }
        return renderer;
    }

    private void computeBoundaries() {
        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
        for (XYSeries s : series.keySet()) {
            for (int i = 0; i < s.size(); i++) {
                if (s.getX(i) != null && s.getY(i) != null) {
                    dataMinX = Math.min(dataMinX, s.getX(i).doubleValue());
                    dataMaxX = Math.max(dataMaxX, s.getX(i).doubleValue());
                    dataMinY = Math.min(dataMinY, s.getY(i).doubleValue());
                    dataMaxY = Math.max(dataMaxY, s.getY(i).doubleValue());
                }
            }
        }
        boolean noData = dataMinX > dataMaxX;
        // Every mode but FIXED, or FIXED with a null boundary, is treated like AUTO here, so the
        // boundaries follow the data again on each draw. Androidplot's GROW and SHRINK instead
        // keep bounds from earlier draws.
        boolean fixedX = domainMode == BoundaryMode.FIXED && domainMin != null && domainMax != null;
        boolean fixedY = rangeMode == BoundaryMode.FIXED && rangeMin != null && rangeMax != null;
        minX = fixedX ? domainMin.doubleValue() : noData ? 0 : dataMinX;
        maxX = fixedX ? domainMax.doubleValue() : noData ? 1 : dataMaxX;
        minY = fixedY ? rangeMin.doubleValue() : noData ? 0 : dataMinY;
        maxY = fixedY ? rangeMax.doubleValue() : noData ? 1 : dataMaxY;
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
    }

    /** Grid line values from min to max; SUBDIVIDE gives value lines, INCREMENT_BY_VAL one every value. */
    private static List<Double> ticks(double min, double max, StepMode mode, double value) {
        double step = mode == StepMode.SUBDIVIDE ? (max - min) / Math.max(1, value - 1) : value;
        List<Double> ticks = new ArrayList<>();
        if (step <= 0) {
            return ticks;
        }
        for (int i = 0; min + i * step <= max + step * 1e-9; i++) {
            ticks.add(min + i * step);
        }
        return ticks;
    }

    private static String label(XYGraphWidget.LineLabelStyle style, double value) {
        return style.getFormat().format(value, new StringBuffer(), new FieldPosition(0)).toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeBoundaries();

        float gap = PixelUtils.dpToPix(4);
        Paint leftPaint = graph.getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint();
        Paint bottomPaint = graph.getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getPaint();
        // These margins come from fixed text sizes and gaps in this stub, whereas androidplot
        // places the graph, titles and legend by each widget's own position and size settings.
        float left = getPaddingLeft() + rangeTitle.getLabelPaint().getTextSize() + leftPaint.getTextSize() * 2 + gap * 2;
        float top = getPaddingTop() + gap + (legend.isVisible() ? leftPaint.getTextSize() + gap : 0);
        // The bottom tick labels are centred on their lines, so the right edge leaves room for half of the last one.
        float right = getWidth() - getPaddingRight() - gap - bottomPaint.getTextSize();
        float bottom = getHeight() - getPaddingBottom() - domainTitle.getLabelPaint().getTextSize()
                - bottomPaint.getTextSize() - gap * 3;
        if (right <= left || bottom <= top) {
            return;
        }
        RectF area = new RectF(left, top, right, bottom);

        if (graph.isVisible()) {
            drawGrid(canvas, area, leftPaint, bottomPaint, gap);
        }
        drawTitles(canvas, area, gap);
        if (legend.isVisible()) {
            drawLegend(canvas, area, leftPaint);
        }

        canvas.save();
        if (graph.isGridClippingEnabled()) {
            canvas.clipRect(area);
        }
        for (Map.Entry<XYSeries, LineAndPointFormatter> entry : series.entrySet()) {
            getRenderer(entry.getValue()).onRender(canvas, area, entry.getKey(), entry.getValue());
        }
        canvas.restore();
    }

    private void drawGrid(Canvas canvas, RectF area, Paint leftPaint, Paint bottomPaint, float gap) {
        Paint gridPaint = graph.getGridLinePaint();
        Paint.Align bottomAlign = bottomPaint.getTextAlign();
        bottomPaint.setTextAlign(Paint.Align.CENTER);
        for (double x : ticks(minX, maxX, domainStepMode, domainStep)) {
            float sx = seriesToScreen(x, minY, area).x;
            canvas.drawLine(sx, area.top, sx, area.bottom, gridPaint);
            canvas.drawText(label(graph.getLineLabelStyle(XYGraphWidget.Edge.BOTTOM), x), sx,
                    area.bottom + gap + bottomPaint.getTextSize(), bottomPaint);
        }
        bottomPaint.setTextAlign(bottomAlign);
        Paint.Align leftAlign = leftPaint.getTextAlign();
        leftPaint.setTextAlign(Paint.Align.RIGHT);
        for (double y : ticks(minY, maxY, rangeStepMode, rangeStep)) {
            float sy = seriesToScreen(minX, y, area).y;
            canvas.drawLine(area.left, sy, area.right, sy, gridPaint);
            canvas.drawText(label(graph.getLineLabelStyle(XYGraphWidget.Edge.LEFT), y), area.left - gap,
                    sy + leftPaint.getTextSize() / 3, leftPaint);
        }
        leftPaint.setTextAlign(leftAlign);

        // The domain origin line is the vertical line at x = 0, the range origin line the horizontal one at y = 0.
        if (minX <= 0 && 0 <= maxX && graph.getDomainOriginLinePaint() != null) {
            float sx = seriesToScreen(0, minY, area).x;
            canvas.drawLine(sx, area.top, sx, area.bottom, graph.getDomainOriginLinePaint());
        }
        if (minY <= 0 && 0 <= maxY && graph.getRangeOriginLinePaint() != null) {
            float sy = seriesToScreen(minX, 0, area).y;
            canvas.drawLine(area.left, sy, area.right, sy, graph.getRangeOriginLinePaint());
        }
    }

    private void drawTitles(Canvas canvas, RectF area, float gap) {
        if (domainTitle.isVisible() && !domainTitle.getText().isEmpty()) {
            float x = domainTitle.getPositionMetrics().getXPositionMetric().getPixelValue(area.left, area.right);
            canvas.drawText(domainTitle.getText(), x, getHeight() - getPaddingBottom() - gap,
                    domainTitle.getLabelPaint());
        }
        if (rangeTitle.isVisible() && !rangeTitle.getText().isEmpty()) {
            Paint paint = rangeTitle.getLabelPaint();
            float x = getPaddingLeft() + paint.getTextSize();
            float y = area.centerY();
            canvas.save();
            if (rangeTitle.getOrientation() == TextOrientation.VERTICAL_ASCENDING) {
                canvas.rotate(-90, x, y);
            } else if (rangeTitle.getOrientation() == TextOrientation.VERTICAL_DESCENDING) {
                canvas.rotate(90, x, y);
            }
            canvas.drawText(rangeTitle.getText(), x, y, paint);
            canvas.restore();
        }
    }

    private void drawLegend(Canvas canvas, RectF area, Paint textPaint) {
        float x = area.left;
        float y = area.top - PixelUtils.dpToPix(4);
        for (Map.Entry<XYSeries, LineAndPointFormatter> entry : series.entrySet()) {
            String title = entry.getKey().getTitle();
            if (title == null || title.isEmpty()) {
                continue;
            }
            Paint swatch = entry.getValue().getVertexPaint();
            float size = textPaint.getTextSize();
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(swatch.getColor());
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, fill);
            x += size;
            canvas.drawText(title, x, y, textPaint);
            x += textPaint.measureText(title) + size;
        }
    }
}
