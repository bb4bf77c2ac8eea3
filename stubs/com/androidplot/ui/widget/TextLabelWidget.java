// Stand-in for com.androidplot.ui.widget.TextLabelWidget (androidplot is not served here): a plot title with its
// text, paint, orientation and horizontal position (by default centred).
package com.androidplot.ui.widget;

import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.ui.HorizontalPosition;
import com.androidplot.ui.HorizontalPositioning;
import com.androidplot.ui.PositionMetrics;
import com.androidplot.ui.TextOrientation;
import com.androidplot.util.PixelUtils;

public class TextLabelWidget extends Widget {
    private String text = "";
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextOrientation orientation;
    private final PositionMetrics positionMetrics =
            new PositionMetrics(new HorizontalPosition(0, HorizontalPositioning.ABSOLUTE_FROM_CENTER));

    public TextLabelWidget(TextOrientation orientation) {
        this.orientation = orientation;
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(PixelUtils.spToPix(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public TextOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(TextOrientation orientation) {
        this.orientation = orientation;
    }

    public PositionMetrics getPositionMetrics() {
        return positionMetrics;
    }
}
