package com.privanix.internal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the pieces of a {@link PathBuilder} outline as strokes.
 */
public class PathRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The paint only strokes, so lines and arcs draw as outlines, never filled.
     */
    public PathRenderer(int color, float strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    public PathRenderer() {
        this(Color.BLACK, 1f);
    }

    /**
     * Draws the top side of bounds (a line along the x axis) through transform, at the given alpha
     * (0 to 255).
     */
    public void drawLine(Canvas canvas, Matrix transform, RectF bounds, int alpha) {
        // Save before concat and restore after, so the transform does not carry over to later
        // drawing on the canvas.
        int saved = canvas.save();
        canvas.concat(transform);
        // The alpha stays on the shared paint until the next draw sets its own.
        paint.setAlpha(alpha);
        canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, paint);
        canvas.restoreToCount(saved);
    }

    /**
     * Draws the arc of the oval in bounds from startAngle over sweepAngle degrees, through
     * transform.
     */
    public void drawArc(Canvas canvas, Matrix transform, RectF bounds, int alpha, float startAngle, float sweepAngle) {
        int saved = canvas.save();
        canvas.concat(transform);
        paint.setAlpha(alpha);
        // useCenter is false, so only the curve is drawn, with no lines to the oval's centre.
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
        canvas.restoreToCount(saved);
    }
}
