package com.privanix.internal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Does the drawing of a {@link CircularRevealTarget} view: while a reveal runs, the view's content
 * is clipped to the reveal circle; the scrim colour is laid over the content and the overlay
 * drawable is drawn at the circle's centre.
 */
public class CircularRevealDelegate {
    /**
     * The view's own drawing, which this delegate wraps.
     */
    public interface Content {
        void drawContent(Canvas canvas);

        boolean isContentOpaque();
    }

    private final View view;
    private final Content content;
    private final Path revealPath = new Path();
    private final Paint scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CircularRevealTarget.RevealInfo revealInfo;
    private Drawable overlayDrawable;
    private boolean revealing;

    public CircularRevealDelegate(View view, Content content) {
        this.view = view;
        this.content = content;
        // A transparent scrim makes draw skip the scrim fill until a colour is set.
        scrimPaint.setColor(Color.TRANSPARENT);
    }

    public void buildCircularRevealCache() {
        revealing = true;
        view.invalidate();
    }

    public void destroyCircularRevealCache() {
        revealing = false;
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        // Save and restore confine the clip and scrim to the content; the overlay below is drawn
        // unclipped.
        int saved = canvas.save();
        if (clipsContent()) {
            canvas.clipPath(revealPath);
        }
        content.drawContent(canvas);
        // Skips a full-view fill when the scrim is fully transparent.
        if (Color.alpha(scrimPaint.getColor()) != 0) {
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
        }
        canvas.restoreToCount(saved);
        if (overlayDrawable != null && revealInfo != null) {
            int w = overlayDrawable.getIntrinsicWidth();
            int h = overlayDrawable.getIntrinsicHeight();
            // Centres the drawable on the circle at its intrinsic size; e.g. 24 px wide at centerX
            // 100 gives left 88.
            int left = Math.round(revealInfo.centerX - w / 2f);
            int top = Math.round(revealInfo.centerY - h / 2f);
            overlayDrawable.setBounds(left, top, left + w, top + h);
            overlayDrawable.draw(canvas);
        }
    }

    /**
     * Opaque only when the content is and no part of it is clipped away.
     */
    public boolean isOpaque() {
        // Reporting opaque while clipped would let the system skip drawing what shows outside the
        // circle.
        return content.isContentOpaque() && !clipsContent();
    }

    /**
     * A copy of the current circle, or null when none is set.
     */
    public CircularRevealTarget.RevealInfo getRevealInfo() {
        // A copy, so callers and animators cannot change the stored circle without setRevealInfo
        // rebuilding the path.
        return revealInfo == null ? null : new CircularRevealTarget.RevealInfo(revealInfo);
    }

    public void setRevealInfo(CircularRevealTarget.RevealInfo info) {
        // Copied for the same reason; the path below is built from the copy.
        revealInfo = info == null ? null : new CircularRevealTarget.RevealInfo(info);
        // rewind clears the old circle but keeps the path's memory for reuse.
        revealPath.rewind();
        if (revealInfo != null) {
            revealPath.addCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, Path.Direction.CW);
        }
        view.invalidate();
    }

    public int getCircularRevealScrimColor() {
        return scrimPaint.getColor();
    }

    public void setCircularRevealScrimColor(int color) {
        scrimPaint.setColor(color);
        view.invalidate();
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return overlayDrawable;
    }

    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        overlayDrawable = drawable;
        view.invalidate();
    }

    /**
     * True while a reveal runs and the circle does not yet reach every corner of the view.
     */
    private boolean clipsContent() {
        if (!revealing || revealInfo == null) {
            return false;
        }
        // Distance to the farthest corner: e.g. a 100 x 200 view with centre (20, 50) gives dx 80,
        // dy 150, so any radius below 170 still clips.
        float dx = Math.max(revealInfo.centerX, view.getWidth() - revealInfo.centerX);
        float dy = Math.max(revealInfo.centerY, view.getHeight() - revealInfo.centerY);
        return revealInfo.radius < Math.hypot(dx, dy);
    }
}
