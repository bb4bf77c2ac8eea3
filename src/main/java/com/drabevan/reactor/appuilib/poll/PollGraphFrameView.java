/*
 * Draws a white frame whose inside is a rounded rectangle cleared to transparent, so whatever lies
 * beneath shows through with 16dp corners. init puts the view on a hardware layer and gives the
 * paint the CLEAR transfer mode; onDraw fills white and then erases a rounded rect over the full
 * bounds.
 */
package com.drabevan.reactor.appuilib.poll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

public class PollGraphFrameView extends View {

    Paint paint = new Paint();
    RectF bounds = new RectF();

    public PollGraphFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With the view on its own layer, the CLEAR paint erases only this view's white rather
        // than punching through to the window.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        DisplayUtils.dpToPx(getContext(), 2);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = DisplayUtils.dpToPx(getContext(), 16);
        int width = getWidth();
        int height = getHeight();

        // White frame with a rounded area cleared out of it
        canvas.drawColor(Color.WHITE);
        // The cleared shape covers the whole view, so only the corners outside the rounding stay
        // white.
        bounds.left = bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;

        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    public void setFillColor(int color) {

    }
}
