/*
 * A Drawable that paints one filled circle. Callers drive it through setRevealRadius and
 * setSyncedValue, and each setter redraws only when its value actually changes. draw computes the
 * tinted colour again from ElevationTintProvider on every pass, and isSyncEnabled reports that
 * provider's tint switch.
 */
package com.privanix.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Fills a circle of the reveal radius, centred in the bounds. When the theme turns the elevation
 * tint on, the colour is tinted by the synced value (the absolute elevation of the view's parent).
 */
public class RevealDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ElevationTintProvider tint;
    private final int color;
    private float revealRadius;
    private float syncedValue;

    public RevealDrawable(Context context, int color) {
        this.tint = new ElevationTintProvider(context);
        this.color = color;
    }

    public void setRevealRadius(float radius) {
        if (revealRadius != radius) {
            revealRadius = radius;
            invalidateSelf();
        }
    }

    public boolean isSyncEnabled() {
        return tint.isTintEnabled();
    }

    public void setSyncedValue(float value) {
        if (syncedValue != value) {
            syncedValue = value;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int alpha = paint.getAlpha();
        paint.setColor(tint.applyTint(color, syncedValue));
        // The tinted colour can carry its own alpha, so it is scaled by the drawable's alpha. For
        // example, 128 and 255 give 128, while 128 and 128 give 64.
        paint.setAlpha(alpha * paint.getAlpha() / 255);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), revealRadius, paint);
        // Restores the drawable's own alpha so that the next draw and getAlpha start from it, not
        // from the scaled value.
        paint.setAlpha(alpha);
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
        // Always reports translucent, because the circle leaves the corners of the bounds
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
