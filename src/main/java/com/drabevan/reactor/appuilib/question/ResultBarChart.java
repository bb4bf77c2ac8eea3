/*
 * Draws a horizontal row of vertical bars, one per result item, each sized by the item's
 * percentage and topped with text chosen by a format string. populate gives every bar an equal
 * share of the row and passes it a count, a label, a 1-based position and colours. Each BarView
 * then animates or jumps to its height and paints itself in onDraw. The outer margin field, set in
 * populate, is read by every bar as its side inset. A colour equal to white counts as unset and is
 * replaced by a theme colour at draw time.
 */
package com.drabevan.reactor.appuilib.question;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.privanix.internal.ResultItem;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class ResultBarChart extends LinearLayout {

	private boolean built = false;
	private List<BarView> bars = new ArrayList<BarView>();
	private int margin = 0;

	public ResultBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds one bar per item on the first call only; later calls reuse the same bars and retarget
	 * their heights and texts, so a later list must have at least as many items, in the same order,
	 * as the first.
	 */
	public void populate(List<ResultItem> values, String format, int graphColor) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Weight 1 with MATCH_PARENT width splits the row evenly between the bars.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		// This is the margin on the left and right of bars that prevents them from touching
		margin = DisplayUtils.dpToPx(getContext(), 8);
		// Only build the initial layout once (avoids constant removal and recreation)
		if (built == false) {
			// Drops any existing children and bar references so only the bars for this list
			// remain.
			removeAllViewsInLayout();
			bars.clear();
			for (ResultItem value : values) {
				BarView bar = new BarView(getContext());
				bar.setFillColor(graphColor);
				bar.setLabelColor(ThemeColors.getThemeColor(getContext(), 6));
				bar.count = value.getCount();
				bar.label = value.getLabel();
				// This is the first call for a new bar, so blnInit is true and a non-zero
				// percentage starts the 750 ms animation; a percentage of 0 matches the starting
				// value and does nothing.
				bar.animateTo(value.getPercent(), true);
				bar.format = format;
				// The position is the item's 1-based index as found by indexOf, and it is drawn as
				// the number under the bar.
				bar.position = values.indexOf(value) + 1;
				addView(bar, params);
				bars.add(bar);
			}
			built = true;
			requestLayout();
		} else {
			for (BarView bar : bars) {
				// Later calls pass blnInit false, so heights jump straight to the new percentage
				// and any stored animator is cancelled.
				bar.animateTo(values.get(bars.indexOf(bar)).getPercent(), false);
				bar.count = values.get(bars.indexOf(bar)).getCount();
				bar.label = values.get(bars.indexOf(bar)).getLabel();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * One bar. value is its height in percent of the drawable band, count and label supply the
	 * text, and position is the number under it. It is an inner class, so it reads the chart's
	 * margin. The single paint is reused for every shape, so each drawing step sets the style and
	 * colour it needs.
	 */
	public class BarView extends View {
		/**
		 * Boxed so animateTo can compare it with equals. It starts at 0, so a zero target on the
		 * first call is skipped.
		 */
		Float                value     = 0f;
		Integer              count;
		Integer              position;
		Paint                paint     = new Paint();
		int                  strokeWidth        = 0;
		int                  fillColor          = Color.WHITE;
		int                  labelColor = Color.WHITE;
		int                  textSize           = 0;
		int                  smallTextSize      = 0;
		String               format             = "";
		String               label              = "";
		/**
		 * True from the start of an animation until its end callback; while it is true, animateTo
		 * jumps instead of starting another animation.
		 */
		protected boolean    animating          = false;
		private ValueAnimator animator;

		public BarView(Context context) {
            super(context);
            initDefaults();
        }

		private void initDefaults() {
			strokeWidth = DisplayUtils.dpToPx(getContext(), 1);
			textSize = DisplayUtils.dpToPx(getContext(), 15);
			smallTextSize = DisplayUtils.dpToPx(getContext(), 14);

			paint.setAntiAlias(true);
		}

		public boolean isAnimating() {
			return this.animating;
		}
		public void setAnimating(boolean animating) {
			this.animating = animating;
		}

        public void setFillColor(int fillColor) {
			this.fillColor = fillColor;
		}

        public void setLabelColor(int labelColor) {
			this.labelColor = labelColor;
		}

		/**
		 * Returns early when the target equals the current height. If an animation is running or
		 * blnInit is false, any stored animator is cancelled and the height is set at once.
		 * Otherwise a new accelerate-decelerate animation writes each frame into value and
		 * redraws.
		 */
		public void animateTo(float value, boolean blnInit) {

			if (this.value.equals(value)) {
				return;
			}

			if (isAnimating() | !blnInit) {

				if (animator != null) {
					animator.cancel();
				}
				this.value = value;
				invalidate();

			} else {

				ValueAnimator anim = ValueAnimator.ofFloat(value);
				animator = anim;
				anim.setDuration(750);
				anim.setInterpolator(new AccelerateDecelerateInterpolator());

				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						BarView.this.value = (Float) animation.getAnimatedValue();
						BarView.this.invalidate();
					}
				});

				anim.addListener(new Animator.AnimatorListener() {
					@Override public void onAnimationStart(Animator arg0) {}
					@Override public void onAnimationRepeat(Animator arg0) {}
					// Clearing the flag at the end lets the next initial call animate again
					// instead of jumping.
					@Override public void onAnimationEnd(Animator arg0) {
						BarView.this.setAnimating(false);
					}
					@Override public void onAnimationCancel(Animator arg0) {}
				});

				anim.start();
				// The flag is set after start, so it stays true for the whole run.
				setAnimating(true);

			}

		}

		/**
		 * Layout runs from the bottom up. The baseline sits padding above the view bottom. The bar
		 * rises from the baseline in proportion to value over the height left after padding at top
		 * and bottom. The format text sits just above the bar top, and the position number sits
		 * below the baseline.
		 */
		@Override
		protected void onDraw(Canvas canvas) {

			// Assemble commonly used fields
			int barSize = textSize;
			paint.setStyle(Paint.Style.FILL);
			// A white label colour means none was set. The theme colour is stored back in the
			// field, so the lookup happens only once.
			if (labelColor == Color.WHITE) { labelColor = ThemeColors.getThemeColor(getContext(), 6); }
			paint.setColor(labelColor);
			// Bars narrower than 140 px inside their margins use the smaller text size, and that
			// also shrinks padding and the label offsets.
			if (getWidth() - margin*2 < 140) {
				barSize = smallTextSize;
			}
			paint.setTextSize(barSize);
			// Padding of 2.5 text sizes leaves room for text above the tallest bar and for the
			// position number below the baseline.
			int padding = ((int)(2.5F * barSize));
			int labelHeight = barSize/2;
			// Worked example: a 300 px tall bar with 15 px text gets padding 37 (37.5 truncated).
			// At value 50 its top is (300 − 37) − (300 − 74) × 0.5 = 150.
			float barYOffset = ((float)(getHeight() - padding) - ((getHeight() - padding - padding) * (value/100f)));

			// Formats other than the four listed draw no text above the bar. Comparing from the
			// literal means a null format also falls through.
			if ("%".equals(format)) {

				// % - Percentage without count
				float labelXOffset = paint.measureText(label)/2;
				canvas.drawText(label, ((float)getWidth()/2)-labelXOffset, barYOffset - labelHeight, paint);

			} else if ("% (#)".equals(format)) {

				// % (#) - Percentage and count
				float labelXOffset = paint.measureText(label)/2;
				// Two-line formats lift the first line by one text size so the two lines stack
				// above the bar.
				canvas.drawText(label, ((float)getWidth()/2)-labelXOffset, barYOffset - barSize - labelHeight, paint);
				String result = "(" + Integer.toString(count) + ")";
				float resultXOffset = paint.measureText(result)/2;
				canvas.drawText(result, ((float)getWidth()/2)-resultXOffset, barYOffset - labelHeight, paint);

			} else if ("# (%)".equals(format)) {

				// # (%) - Count and percentage
				float labelXOffset = paint.measureText("(" + label + ")")/2;
				// In this format the label in parentheses takes the lower line and the count takes
				// the line above it.
				canvas.drawText("(" +label + ")", ((float)getWidth()/2)-labelXOffset, barYOffset - labelHeight, paint);
				String count = Integer.toString(this.count);
				float countXOffset = paint.measureText(count)/2;
				canvas.drawText(count, ((float)getWidth()/2)-countXOffset, barYOffset - barSize - labelHeight, paint);

			} else if ("#".equals(format)) {

				// # - Count
				String result = Integer.toString(count);
				float resultXOffset = paint.measureText(result)/2;
				canvas.drawText(result, ((float)getWidth()/2)-resultXOffset, barYOffset - labelHeight, paint);

			}

			// Draw the bar
			if (fillColor == Color.WHITE) {
				// The same unset-colour rule as the label, using a different theme colour, which
				// is also cached in the field.
				fillColor = ThemeColors.getThemeColor(getContext(), 5);
			}
			paint.setColor(fillColor);
			canvas.drawRect(margin, barYOffset, getWidth()-margin, getHeight()-padding, paint);

			// Stroke around it
			paint.setColor(labelColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			// The outline reuses the label colour at the shared stroke width.
			canvas.drawRect(margin, barYOffset, getWidth()-margin, getHeight()-padding, paint);

			// Draws a line along the X axis
			paint.setStyle(Paint.Style.FILL);
			// The baseline spans the full view width, margins included, so neighbouring bars join
			// into one continuous axis.
			canvas.drawLine(0, getHeight()-padding, getWidth(), getHeight()-padding, paint);

			// Position number centered below the bar
			String position = Integer.toString(this.position);
			float positionXOffset = paint.measureText(position)/2;
			// A baseline one text size above the bottom keeps the number inside the lower padding
			// band.
			canvas.drawText(position, ((float)getWidth()/2)-positionXOffset, getHeight()-barSize, paint);

	    }

	}

}
