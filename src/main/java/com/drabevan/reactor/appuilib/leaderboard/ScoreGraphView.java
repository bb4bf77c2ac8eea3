/*
 * Draws a score ring. A full-circle track is drawn first, then a thinner arc on top whose sweep is
 * the result percentage of 360 degrees; both start at the top. The percentage is set from outside,
 * often once per animation frame, and each set triggers a redraw. Colours still at -1 are resolved
 * from resources on the first draw.
 */
package com.drabevan.reactor.appuilib.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privanix.internal.ColorRes;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

public class ScoreGraphView extends View {
    RectF bounds;
    /**
     * Read as a percentage. For example, 70 gives a 252-degree arc.
     */
    Float resultPercentage = 0.0f;
    int fillColor;
    int strokeWidth;
    int trackColor;
    Paint paint;

    public ScoreGraphView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
        this.strokeWidth = 0;
        // -1 marks a colour as unset, and onDraw swaps it for a resource colour. Because -1 is
        // also the int for opaque white, white set here is treated as unset.
        this.fillColor = -1;
        this.trackColor = -1;
        init();
    }

    private void init() {
        // 24 dp converted to pixels. It is used as the track width, as the inset from every edge,
        // and halved for the fill arc.
        this.strokeWidth = DisplayUtils.dpToPx(this.getContext(), 24);
        this.paint.setAntiAlias(true);
        this.bounds = new RectF();
    }

    public boolean isRtl() {
        return this.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = this.getWidth();
        int size2 = this.getHeight();
        int left = 0;
        int top = 0;
        if (this.fillColor == -1) {
            this.fillColor = this.getResources().getColor(ColorRes.fillColorDefault);
        }
        if (this.trackColor == -1) {
            this.trackColor = this.getResources().getColor(ColorRes.trackColorDefault);
        }
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Inset by the full stroke width on each side. The bounds follow width and height, so a
        // non-square view draws an oval.
        this.bounds.set((float) (left + this.strokeWidth), (float) (top + this.strokeWidth), (float) (size - this.strokeWidth), (float) (size2 - this.strokeWidth));
        this.paint.setColor(this.trackColor);
        // Android measures angles clockwise from three o'clock, so 270 is the top. The -90 used
        // below is the same point.
        canvas.drawArc(this.bounds, 270.0f, 360.0f, false, this.paint);
        this.paint.setStrokeWidth(this.strokeWidth / 2f);
        this.paint.setColor(this.fillColor);
        // Example: 70 percent gives 70 / 100 × 360 = 252 degrees clockwise from the top, with
        // rounded ends.
        canvas.drawArc(this.bounds, -90.0f, this.resultPercentage / 100.0f * 360.0f, false, this.paint);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Called on each animation frame. invalidate schedules onDraw with the new value.
     */
    public void setResultPercentage(float resultPercentage) {
        this.resultPercentage = resultPercentage;
        invalidate();
    }
}
