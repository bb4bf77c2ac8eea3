/*
 * Plots a distribution of responses as vertical lines, one per value, with heights proportional to
 * their counts. Markers show the correct answer or range and the current user's response. setData
 * derives the plotted range from the data, the correct answer and the question's configured
 * bounds, then builds a single ScatterView and passes it a flat value/count array and its
 * settings. ScatterView caches a pixels-per-step scale, which setDecimalPlaces clears and the
 * outer onLayout clears on a size change, and recomputes it on the next draw. Repeat calls with
 * the same list object and unchanged markers only recolour the existing plot.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.privanix.internal.DrawableRes;
import com.privanix.internal.ResultItem;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.text.DecimalFormat;
import java.util.List;

public class ResultScatterGraph extends LinearLayout {

	/**
	 * Set once the first plot is built; until then every setData call rebuilds.
	 */
	private boolean hasData = false;
	private ScatterView plot;
	/**
	 * The list last plotted, compared by reference, so a new list object triggers a rebuild even
	 * with equal contents.
	 */
	private List<ResultItem> plotted;

	public ResultScatterGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Compares the new response and correct bounds with those the current plot holds. A null
	 * argument never counts as a change, and with no plot the result is false, which leaves the
	 * first call to the hasData test.
	 */
	private boolean isChanged(Float yourResponse, Float min, Float max) {
	    boolean changed = false;
	    if (plot != null) {
            boolean yourResponseChanged = yourResponse != null && !yourResponse.equals(plot.yourResponse);
            boolean correctAnswerMinChanged = min != null && !min.equals(plot.correctMin);
            boolean correctAnswerMaxChanged = max != null && !max.equals(plot.correctMax);
            changed = yourResponseChanged | correctAnswerMinChanged | correctAnswerMaxChanged;
        }
        return changed;
    }

	public void setData(
            List<ResultItem> values, // The data set to draw from
            String format,
            int graphColor,         // The color to draw the graph using
            Float yourResponse,     // The current user's specific response
            Float minVal,           // The configured minimum value on the question scale
            Float maxVal,           // The configured maximum value on the question scale
            Float correctAnswerMin, // The correct answer minimum
            Float correctAnswerMax, // The correct answer maximum
            Integer decimalPlaces)  // The number of digits after the decimal point
    {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		// Rebuilds the plot on the first call or when the values, the response or the correct range
		// change; otherwise only the colour may change.
		if (!hasData || values != plotted || isChanged(yourResponse, correctAnswerMin, correctAnswerMax)) {
			// Stored first so the next call can test list identity.
			plotted = values;

			// The previous plot view is removed, and a fresh one is created below.
			removeAllViewsInLayout();
            int maxReponses = 0;

            // min starts at the configured minimum and max at Float.MIN_VALUE, the smallest
            // positive float. If the first item has responses, it overwrites both.
            float min = minVal;
            float max = Float.MIN_VALUE;
            float[] lines = new float[values.size()*2];
            int i = 0;
			for (ResultItem value : values) {
                Integer num = value.getCount();
                float pnt = value.getValue().floatValue();
                // Only values with at least one response set the range, so empty buckets at either
                // end do not stretch the axis. i advances by two per item, so i == 0 holds only
                // for the first item.
                if ((i == 0 || pnt > max) && num>0) {
                    max = pnt;
                }
                if ((i == 0 || pnt < min) && num>0) {
                    min = pnt;
                }
                // lines interleaves each item as value then count, which is the layout ScatterView
                // reads.
                lines[i++] = pnt;
                lines[i++] = num;
                if (num > maxReponses) {
                    maxReponses = num;
                }
			}

            ScatterView plot = new ScatterView(getContext());
            plot.setFillColor(graphColor);
            plot.setLinePoints(lines);
            // With no responses at all, the view keeps its default maximum of 1, so line heights
            // never divide by zero.
            if (maxReponses > 0) {
                plot.setMaxReponses(maxReponses);
            }
            // A correct answer outside the data widens the plotted range so its marker stays on
            // screen. The next two lines widen the configured bounds so the clamps below cannot
            // cut the marker off.
            if (correctAnswerMin != null && correctAnswerMin < min) { min = correctAnswerMin; }
            if (correctAnswerMax != null && correctAnswerMax > max) { max = correctAnswerMax; }
            if (correctAnswerMin != null && correctAnswerMin < minVal) { minVal = correctAnswerMin; }
            if (correctAnswerMax != null && correctAnswerMax > maxVal) { maxVal = correctAnswerMax; }

            // Use a padding of 5x the smallest decimal place
            float padding = 1 / (float)Math.pow(10, decimalPlaces != null ? decimalPlaces : 0) * 5;

            // Worked example with one decimal place: padding is 5 × 0.1 = 0.5, so data from 2.0 to
            // 4.0 with bounds 0 and 10 plots from 1.5 to 4.5. With null decimal places the padding
            // is 5. Each clamp keeps the padded edge inside the configured bounds.
            min -= padding;
            plot.setMinValue(min > minVal ? min : minVal);

            max += padding;
            plot.setMaxValue(max < maxVal ? max : maxVal);

            plot.setYourResponse(yourResponse);
            plot.setCorrectAnswerMin(correctAnswerMin);
            plot.setCorrectAnswerMax(correctAnswerMax);
            // Without decimal places the view keeps 0 and plots whole-number steps.
            if (decimalPlaces != null) {
                plot.setDecimalPlaces(decimalPlaces);
            }
			addView(plot, params);
			this.plot = plot;
			hasData = true;

		} else {

            // On this path only a changed fill colour causes a redraw; otherwise the method
            // returns without requesting layout.
            if (plot == null || plot.getFillColor() == graphColor) {
                return;
            }
            plot.setFillColor(graphColor);
            plot.invalidate();

        }
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A size change makes the cached range and scale stale. Clearing range makes the next
		// onDraw recompute them from the new width.
		if (changed) {
            if (plot != null) {
                plot.range = null;
            }
        }
	}

	/**
	 * Draws with one shared Paint whose style, colour, width and alpha are set before each step,
	 * so reordering the steps changes how later shapes look. values holds the value/count pairs,
	 * and points holds the line endpoints derived from them at draw time.
	 */
	public class ScatterView extends View {

        Float                minValue;
        Float                maxValue;
        Float                yourResponse       = null;
        Float                correctMin         = null;
        Float                correctMax         = null;
        /**
         * Pixels per step, valid only while range is non-null.
         */
        float                scale     = 0f;
        /**
         * The number of smallest-decimal steps across the plotted range; null means the scale must
         * be recomputed.
         */
        Float                range     = null;
        Paint                paint     = new Paint();
        int                  strokeWidth        = 0;
        /**
         * White means unset; onDraw swaps in a theme colour and keeps it.
         */
        int                  fillColor          = Color.WHITE;
		int                  gridColor          = Color.WHITE;
        float[]              values;
        float[]              points;
        int                  padding            = 0;
        /**
         * The largest count, drawn as a full-height line. The default of 1 remains when no item
         * has responses.
         */
        int                  maxResponses       = 1;
		int                  decimalPlaces      = 0;
		/**
		 * Grouping is turned off below and the fraction digits are set on every draw, so labels
		 * read like 1234.5.
		 */
		DecimalFormat        format             = new DecimalFormat();

        public ScatterView(Context context) {
            super(context);
            initDefaults();
        }

		private void initDefaults() {
			strokeWidth = DisplayUtils.dpToPx(getContext(), 1);
			// padding is the side inset, and in onDraw it is also the text size and the unit for
			// the bottom band.
			padding = DisplayUtils.dpToPx(getContext(), 15);
			DisplayUtils.dpToPx(getContext(), 14);

			paint.setAntiAlias(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.BUTT);

			format.setGroupingUsed(false);
		}

        public void setFillColor(int color) {
            this.fillColor = color;
        }

        public int getFillColor() {
			return this.fillColor;
		}

        public void setMaxValue(Float value) {
		    this.maxValue = value;
        }

        public void setMinValue(Float value) {
            this.minValue = value;
        }

        public void setYourResponse(Float yourResponse) {
		    this.yourResponse = yourResponse;
        }

        public void setCorrectAnswerMin(Float correctMin) {
		    this.correctMin = correctMin;
        }

        public void setCorrectAnswerMax(Float correctMax) {
		    this.correctMax = correctMax;
        }

		public void setDecimalPlaces(int places) {
			this.decimalPlaces = places;
			// A new step size makes the cached range and scale stale.
			this.range = null;
		}

        public void setLinePoints(float[] points) {
            this.values = points;
            // Each value/count pair becomes one four-float segment (x, top, x, baseline), so
            // points is twice as long as values.
            this.points = new float[points.length*2];
            invalidate();
        }

        public void setMaxReponses(int max) {
            this.maxResponses = max;
        }

        @Override
        protected void onDraw(Canvas canvas) {

            // Assemble commonly used fields
            int padding = this.padding;
            paint.setTextSize(this.padding);
			// bottomSpace, three paddings, is kept free above and below the lines for the markers
			// and the axis labels.
			int bottomSpace = (int)(3.0F * this.padding);
			float power = (float)Math.pow(10, decimalPlaces);
			int width = getWidth() - padding*2;
            // Worked example: minValue 1.5, maxValue 4.5 and one decimal place give power 10 and
            // range (3 + 0.1) × 10 = 31 steps, counting both ends. An inner width of 310 px then
            // gives a scale of 10 px per step.
            if (range == null) {
                range = (maxValue-minValue + 1/power) * power;
                scale = width/range;
            }

			// Draws a scatter graph line
			if (fillColor == Color.WHITE) {
				fillColor = ThemeColors.getThemeColor(getContext(), 5);
			}
			paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);
			// The lines occupy the band from bottomSpace down to height + bottomSpace.
			int height = getHeight() - bottomSpace - bottomSpace;
			// adjustMin and adjustMax always sum to −minValue, which shifts values so that
			// minValue maps to step 0.
			float adjustMin = (minValue >= 0 ? 0 : -minValue);
			float adjustMax = (minValue <= 0 ? 0 : -minValue);
			// Each pass reads two values and writes four points, advancing i and p inside the
			// body.
			for (int i=0,p=0; i<values.length; i++,p++) {
                float p1 = (values[i]+adjustMin+adjustMax)*power;
				// Each x is the centre of its step. With minValue 1.5, scale 10 and 45 px padding,
				// value 2.0 is step 5 and lands at 45 + 50 + 5 = 100.
				p1 = padding + (p1 * scale) + scale/2;
				p1 = Math.round(p1);
				points[p] = p1;
				// A count equal to maxResponses reaches bottomSpace, and a count of 0 collapses
				// onto the baseline.
				points[++p] = height - ((values[++i] / (float)maxResponses) * height) + bottomSpace;
				points[++p] = p1;
				points[++p] = height + bottomSpace;
            }
			// Each line is one step wide, so lines on neighbouring steps touch; below 1 px the
			// width is held at 1.
			if (scale < 1) {
				paint.setStrokeWidth(1);
			} else {
				paint.setStrokeWidth(scale);
			}
            canvas.drawLines(points, paint);

			// Draws the important question markers
            Drawable correctMinIcon = ResourcesCompat.getDrawable(this.getResources(), DrawableRes.answerMarker, null);
            correctMinIcon.setColorFilter(this.fillColor, PorterDuff.Mode.SRC_ATOP);
			Drawable correctMaxIcon = ResourcesCompat.getDrawable(this.getResources(), DrawableRes.answerMarkerOverlay, null);
            // Runs when only correctMin is set. It draws one line at that value, with the fill
            // colour and step-wide stroke left over from the data lines, and places the marker at
            // the top of the view.
            if (!(correctMin == null || correctMax != null)) {
                float p1 = (correctMin + adjustMin + adjustMax) * power;
                p1 = padding + (p1 * scale) + scale/2;
                p1 = Math.round(p1);
                canvas.drawLine(p1, bottomSpace, p1, height, this.paint);
                int leftEdge = Math.round(p1 - correctMinIcon.getIntrinsicWidth() / 2F);
                int rightEdge = leftEdge + correctMinIcon.getIntrinsicWidth();
                int topEdge = 0;
                int bottomEdge = correctMinIcon.getIntrinsicHeight();
                correctMinIcon.setBounds(leftEdge, topEdge, rightEdge, bottomEdge);
                correctMinIcon.draw(canvas);
                correctMaxIcon.setBounds(leftEdge, topEdge, leftEdge + correctMaxIcon.getIntrinsicWidth(), correctMaxIcon.getIntrinsicHeight());
                correctMaxIcon.draw(canvas);
            } else if (!(correctMin == null || correctMax == null)) {
				paint.setStrokeCap(Paint.Cap.BUTT);
				paint.setStyle(Paint.Style.FILL);
				paint.setAlpha(51);
				int adjusted = padding / 2;
                float min = (correctMin + adjustMin + adjustMax)*power;
                float max = (correctMax + adjustMin + adjustMax)*power;
                min = padding + (min * scale);
                max = padding + (max * scale) + scale;
                min = Math.round(min);
                max = Math.round(max);
                canvas.drawRect(min, bottomSpace - adjusted, max, height + bottomSpace, paint);
                int x = Math.round(min + ((max - min) / 2.0f) - correctMinIcon.getIntrinsicWidth() / 2.0f);
                int y = 0;
                correctMinIcon.setBounds(x, y, x + correctMinIcon.getIntrinsicWidth(), y + correctMinIcon.getIntrinsicHeight());
                correctMinIcon.draw(canvas);
                correctMaxIcon.setBounds(x, y, x + correctMaxIcon.getIntrinsicWidth(), y + correctMaxIcon.getIntrinsicHeight());
                correctMaxIcon.draw(canvas);
            } else if (correctMin == null && correctMax != null) {
				float vp = (correctMax + adjustMin + adjustMax)*power;
                vp = padding + (vp * scale) + scale/2;
                vp = Math.round(vp);
                canvas.drawLine(vp, bottomSpace, vp, height, this.paint);
                int x = Math.round(vp - correctMinIcon.getIntrinsicWidth()/2F);
                int y = 0;
                correctMinIcon.setBounds(x, y, x + correctMinIcon.getIntrinsicWidth(), y + correctMinIcon.getIntrinsicHeight());
                correctMinIcon.draw(canvas);
                correctMaxIcon.setBounds(x, y, x + correctMaxIcon.getIntrinsicWidth(), y + correctMaxIcon.getIntrinsicHeight());
                correctMaxIcon.draw(canvas);
            }
            // Restores full opacity after the band so later shapes are not translucent.
            paint.setAlpha(255);
			Drawable yourResponseIcon = ResourcesCompat.getDrawable(this.getResources(), DrawableRes.responseMarker, null);
            yourResponseIcon.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
            Drawable yourResponseShadow = ResourcesCompat.getDrawable(this.getResources(), DrawableRes.responseMarkerShadow, null);
            if (yourResponse != null) {
                float v = 0;
                // Looks for the pair whose value exactly equals the response, stepping two per
                // pass through the extra increment. With no match, v stays 0, so the response line
                // and marker start at the top of the view.
                for (int i=0; i<values.length-1; i++) {
					if (values[i] == yourResponse) {
						v = height - ((values[i+1]/(float)maxResponses)*height) + bottomSpace;
					}
					i++;
				}
                float p1 = (yourResponse + adjustMin + adjustMax)*power;
				p1 = padding + (p1 * scale) + scale/2;
				p1 = Math.round(p1);
				canvas.drawLine(p1, v, p1, height + bottomSpace, this.paint);
                int x = Math.round(p1 - yourResponseIcon.getIntrinsicWidth()/2F);
                // The response marker is centred on the top of its count line, with the shadow
                // drawn over it.
                int y = Math.round(v - yourResponseIcon.getIntrinsicHeight()/2F);
                yourResponseIcon.setBounds(x, y, x + yourResponseIcon.getIntrinsicWidth(), y + yourResponseIcon.getIntrinsicHeight());
                yourResponseIcon.draw(canvas);
                yourResponseShadow.setBounds(x, y, x + yourResponseShadow.getIntrinsicWidth(), y + yourResponseShadow.getIntrinsicHeight());
                yourResponseShadow.draw(canvas);
            }

			// Draws the X axis
			if (gridColor == Color.WHITE) {
				gridColor = ThemeColors.getThemeColor(getContext(), 6);
			}
			paint.setColor(gridColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
			// The axis lies on the line baseline and spans the width inside the side padding.
			canvas.drawLine(padding, height + bottomSpace, getWidth() - this.padding, height + bottomSpace, paint);

			// Draws min and max labels
			paint.setStyle(Paint.Style.FILL);
			// The labels show the clamped plot range, not the question bounds, with at most
			// decimalPlaces fraction digits.
			format.setMaximumFractionDigits(decimalPlaces);
			String min = format.format(minValue);
			float minLabelX = padding / 2f;
            canvas.drawText(min, minLabelX, getHeight()-padding, paint);
			String max = format.format(maxValue);
			float maxLabelX = paint.measureText(max);
			// The max label is right-aligned with the same half-padding inset that the min label
			// has on the left.
			canvas.drawText(max, getWidth() - maxLabelX - minLabelX, getHeight()-padding, paint);

	    }

    }

}
