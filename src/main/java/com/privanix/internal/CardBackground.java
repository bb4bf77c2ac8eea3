/*
 * Draws a card as a filled rounded rectangle and supplies the matching outline for its shadow.
 * Bounds, radius and maximum elevation feed updateBounds, which sets the float rect used by draw
 * and its integer copy used by getOutline. Each setter that changes this geometry reruns
 * updateBounds and invalidates. The paint's colour comes from the ColorStateList for the current
 * drawable state and follows state changes.
 */
package com.privanix.internal;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's background: a rounded rectangle in the colour for the current state. When padding is
 * on, the rectangle is inset from the bounds to leave room for the shadow (see {@link CardMath}).
 */
class CardBackground extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * The drawing area after any padding inset; insetBounds holds it rounded to integers, as
     * getOutline needs.
     */
    private final RectF rect = new RectF();
    private final Rect insetBounds = new Rect();
    private float radius;
    private float maxElevation;
    private boolean insetForPadding;
    private boolean insetForRadius;
    private ColorStateList backgroundColor;

    CardBackground(ColorStateList backgroundColor, float radius) {
        this.radius = radius;
        setBackgroundColor(backgroundColor);
    }

    float getRadius() {
        return radius;
    }

    float getMaxElevation() {
        return maxElevation;
    }

    ColorStateList getBackgroundColor() {
        return backgroundColor;
    }

    void setMaxElevation(float maxElevation) {
        // Skipping an equal value avoids recomputing the bounds and redrawing when nothing
        // changed.
        if (this.maxElevation != maxElevation) {
            this.maxElevation = maxElevation;
            updateBounds(getBounds());
            invalidateSelf();
        }
    }

    /**
     * A null colour draws transparent.
     */
    void setBackgroundColor(ColorStateList color) {
        backgroundColor = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        // Applies the colour for the current state at once, falling back to the list's default
        // when no entry matches that state.
        paint.setColor(backgroundColor.getColorForState(getState(), backgroundColor.getDefaultColor()));
        invalidateSelf();
    }

    /**
     * insetForPadding keeps the shadow's room around the rectangle; insetForRadius adds the corner
     * cut-off to that room.
     */
    void setRadius(float radius, boolean insetForPadding, boolean insetForRadius) {
        this.radius = radius;
        this.insetForPadding = insetForPadding;
        this.insetForRadius = insetForRadius;
        updateBounds(getBounds());
        invalidateSelf();
    }

    private void updateBounds(Rect bounds) {
        rect.set(bounds);
        if (insetForPadding) {
            float h = CardMath.horizontalPadding(radius, maxElevation, insetForRadius);
            float v = CardMath.verticalPadding(radius, maxElevation, insetForRadius);
            // Insets are rounded up to whole pixels. For radius 8 and elevation 4 with corners: h
            // = 4 + 8 × 0.293 ≈ 6.34 → 7 and v = 6 + 2.34 ≈ 8.34 → 9, so 100×100 bounds give a
            // rect from (7, 9) to (93, 91).
            rect.inset((float) Math.ceil(h), (float) Math.ceil(v));
        }
        rect.round(insetBounds);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(insetBounds, radius);
    }

    @Override
    public boolean isStateful() {
        // The drawable asks for state changes only when the colours vary by state or the base
        // class wants them.
        return backgroundColor.isStateful() || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = backgroundColor.getColorForState(state, backgroundColor.getDefaultColor());
        // Returns true only when the colour actually changed, which tells the framework to redraw.
        if (color != paint.getColor()) {
            paint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the rounded corners and any padding inset leave parts of the
        // bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
