/*
 * A FrameLayout that hands its drawing and opacity to a CircularRevealDelegate, so the view can be
 * shown through a circular reveal. The delegate gets a Content callback that calls FrameLayout's
 * own draw and isOpaque, which lets it draw the plain content inside its reveal. The other methods
 * forward reveal state, scrim colour, overlay drawable and cache control straight to the delegate.
 */
package com.privanix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealTarget {
    /**
     * Null while FrameLayout's constructor runs, since it is assigned only after super(context)
     * returns. draw and isOpaque check for null; the other forwarding methods assume the field is
     * set.
     */
    private CircularRevealDelegate helper;

    @Override
    public void buildCircularRevealCache() {
        this.helper.buildCircularRevealCache();
    }

    @Override
    public void destroyCircularRevealCache() {
        this.helper.destroyCircularRevealCache();
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void draw(Canvas canvas) {
        // With a delegate, drawing goes through it, and the delegate draws the normal content
        // through the Content callback.
        CircularRevealDelegate circularRevealDelegate = this.helper;
        if (circularRevealDelegate != null) {
            circularRevealDelegate.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return this.helper.getCircularRevealOverlayDrawable();
    }

    @Override
    public int getCircularRevealScrimColor() {
        return this.helper.getCircularRevealScrimColor();
    }

    @Override
    public CircularRevealTarget.RevealInfo getRevealInfo() {
        return this.helper.getRevealInfo();
    }

    @Override
    public boolean isOpaque() {
        CircularRevealDelegate circularRevealDelegate = this.helper;
        if (circularRevealDelegate != null) {
            return circularRevealDelegate.isOpaque();
        }
        return super.isOpaque();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        this.helper.setCircularRevealOverlayDrawable(drawable);
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        this.helper.setCircularRevealScrimColor(color);
    }

    @Override
    public void setRevealInfo(CircularRevealTarget.RevealInfo revealInfo) {
        this.helper.setRevealInfo(revealInfo);
    }

    protected CircularRevealFrameLayout(Context context) {
        super(context);
        // The callback reaches FrameLayout's own draw and isOpaque, bypassing this class's
        // overrides so the delegate does not call back into itself.
        this.helper = new CircularRevealDelegate(this, new CircularRevealDelegate.Content() {
            @Override
            public void drawContent(Canvas canvas) {
                CircularRevealFrameLayout.super.draw(canvas);
            }

            @Override
            public boolean isContentOpaque() {
                return CircularRevealFrameLayout.super.isOpaque();
            }
        });
    }
}
