/*
 * Draws one rounded horizontal bar whose length is resultPercentage of the view width, in the fill
 * color or theme color 5 when none is set. The bar starts at the left edge, or at the right edge
 * in right-to-left layouts, and the inverted flag switches to a variant inset by the padding.
 * setResultPercentage stores the value and invalidates so onDraw redraws.
 */
package com.drabevan.reactor.appuilib.poll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

public class PollGraphView extends View {
    /**
     * A percentage from 0 to 100 of the width; for example 50 on a 400px view gives a 200px bar.
     */
    Float resultPercentage = 0f;
    Paint paint = new Paint();
    /**
     * 2dp inset, used only by the inverted layout.
     */
    int padding = 0;
    /**
     * -1 means no color is set, and the first draw replaces it with theme color 5; Color.WHITE
     * also equals -1, so setting white is treated the same way.
     */
    int fillColor = -1;
    boolean inverted = false;
    RectF barRect = new RectF();

    public PollGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        padding = DisplayUtils.dpToPx(getContext(), 2);
        paint.setAntiAlias(true);
    }

    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = DisplayUtils.dpToPx(getContext(), 16);
        int width = getWidth();
        int height = getHeight();
        int originX = 0;
        int originY = 0;
        boolean rtl = this.isRtl();
        // In RTL the bar is anchored at the right edge
        if (rtl) {
            // In right-to-left layouts the origin moves to the far corner and height becomes 0, so
            // the rectangle edges below are measured back from the right edge.
            originX = this.getWidth();
            originY = this.getHeight();
            height = 0;
        }

        paint.setXfermode(null);
        paint.setColor(Color.WHITE);
        if (fillColor == -1) {
            fillColor = ThemeColors.getThemeColor(getContext(), 5);
        }
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        float barLength = width * (resultPercentage / 100.0f);

        if (inverted) {
            if (!isRtl()) {
                // Inverted left-to-right: with width 400 and 50%, the bar spans x 2 to 198, inset
                // 2px top and bottom.
                barRect.left = padding;
                barRect.top = padding;
                barRect.right = barLength - padding;
                barRect.bottom = height - padding;
            } else {
                barRect.left = originX + padding - barLength;
                barRect.top = padding;
                barRect.right = originX - padding;
                barRect.bottom = originY - padding;
            }
        } else {
            if (!isRtl()) {
                // Left-to-right: the left edge sits height pixels before 0 (-40 for a 40px-tall
                // view), so the left rounded corners fall outside the view; top is not set here
                // and keeps its last value.
                barRect.left = originX - (height - originY);
                barRect.right = originX + barLength;
                barRect.bottom = height;
            } else {
                // Right-to-left: the bar spans barLength pixels leftward from the right edge.
                barRect.left = originX - barLength;
                barRect.top = originY;
                barRect.right = originX;
                barRect.bottom = height;
            }
        }

        canvas.drawRoundRect(barRect, radius, radius, paint);
    }

    public void setFillColor(int color) {
        // Does not invalidate; the new color shows on the next draw.
        this.fillColor = color;
    }

    public void setResultPercentage(float value) {
        resultPercentage = value;
        // Requests a redraw so the bar length follows the new value.
        invalidate();
    }
}
