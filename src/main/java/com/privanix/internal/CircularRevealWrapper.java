/*
 * A FrameLayout that hands its circular-reveal state, reveal cache, scrim colour, overlay
 * drawable, drawing and opacity to a CircularRevealDelegate. The delegate is created in the
 * constructor and is given a Content callback, through which it reaches the layout's own
 * FrameLayout drawing and opacity.
 */
package com.privanix.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Implements {@link RevealWidget} by delegating to a {@link RevealHelper}; drawing and opacity
 * fall back to the default behaviour while no helper is set.
 */
public class CircularRevealWrapper extends android.widget.FrameLayout implements CircularRevealTarget {

	/**
	 * Assigned in the constructor only after the FrameLayout super constructor has returned, so it
	 * is still null for any call made during that super constructor.
	 */
	private CircularRevealDelegate delegate;

	public CircularRevealWrapper(Context context) {
		super(context);
		// The callbacks name super explicitly because this.draw and this.isOpaque route into the
		// delegate, so calling them here would recurse without end.
		delegate = new CircularRevealDelegate(this, new CircularRevealDelegate.Content() {
			@Override
			public void drawContent(Canvas canvas) {
				CircularRevealWrapper.super.draw(canvas);
			}

			@Override
			public boolean isContentOpaque() {
				return CircularRevealWrapper.super.isOpaque();
			}
		});
	}

	@Override
	public void buildCircularRevealCache() {
		delegate.buildCircularRevealCache();
	}

	@Override
	public void destroyCircularRevealCache() {
		delegate.destroyCircularRevealCache();
	}

	@Override
	public void draw(Canvas canvas) {
		// While the delegate is unassigned, drawing falls back to plain FrameLayout behaviour.
		if (delegate != null) {
			delegate.draw(canvas);
		} else {
			super.draw(canvas);
		}
	}

	public Drawable getCircularRevealOverlayDrawable() {
		return delegate.getCircularRevealOverlayDrawable();
	}

	@Override
	public int getCircularRevealScrimColor() {
		return delegate.getCircularRevealScrimColor();
	}

	@Override
	public CircularRevealTarget.RevealInfo getRevealInfo() {
		return delegate.getRevealInfo();
	}

	@Override
	public boolean isOpaque() {
		// Same fallback as draw: without a delegate, opacity is FrameLayout's own answer.
		if (delegate != null) {
			return delegate.isOpaque();
		} else {
			return super.isOpaque();
		}
	}

	@Override
	public void setCircularRevealOverlayDrawable(Drawable drawable) {
		delegate.setCircularRevealOverlayDrawable(drawable);
	}

	@Override
	public void setCircularRevealScrimColor(int color) {
		delegate.setCircularRevealScrimColor(color);
	}

	@Override
	public void setRevealInfo(CircularRevealTarget.RevealInfo revealInfo) {
		delegate.setRevealInfo(revealInfo);
	}
}
