// Stand-in for com.androidplot.xy.PointLabelFormatter (androidplot is not served here): the paint of point labels
// and their offset from the point.
package com.androidplot.xy;

import android.graphics.Color;
import android.graphics.Paint;

import com.androidplot.util.PixelUtils;

public class PointLabelFormatter {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float hOffset;
    public float vOffset;

    public PointLabelFormatter() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(PixelUtils.spToPix(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getTextPaint() {
        return textPaint;
    }
}
