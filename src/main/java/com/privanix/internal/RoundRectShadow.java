package com.privanix.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Holds the drawer that card shadows use to paint their rounded rectangles.
 */
class RoundRectShadow {
    /**
     * The drawer is a static field shared by every shadow; it stays null until a strategy sets it.
     */
    interface RoundRectDrawer {
        void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }

    /**
     * Set once by the card strategy in use, for every shadow.
     */
    static RoundRectDrawer roundRectDrawer;
}
