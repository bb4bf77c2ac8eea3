/*
 * Shows a zoomable, pannable map image on which the user places, selects and drags numbered
 * markers stored as RangedAnswer objects. Each marker keeps its horizontal position in min and its
 * vertical position in max, both as a 0–1 fraction of the image. Touch events flow from
 * onTouchEvent through handleDown, handleMove and finishDrag, which decide between a tap
 * (handleClick then handleTouchUp on the down event), a pan of the image or a drag of the active
 * marker. Touch points are converted from view pixels to image pixels and then stripped of pan
 * offset and zoom before being compared with or written into markers, while drawing runs the
 * reverse mapping. Zoom comes from a pinch detector, and drawing and hit testing both read it
 * along with the pan offsets. setCircles and setMapBackground must be called before the view draws
 * or is touched, and a listener hears about selections, list changes and the first draw.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.drabevan.reactor.appuilib.question.RangedAnswer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ClickMapView extends View {

    Canvas mapCanvas;
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    /**
     * -1 means not yet chosen; onDraw loads the theme color the first time it runs.
     */
    int fillColor = -1;
    int highlightColor = -1;
    int textSize = 0;
    int maxResponses = 1;
    /**
     * Zoom factor, kept between 1 and 3 by the pinch handler; reset puts it back to 1.
     */
    Float scale = (float) 1.0;
    DecimalFormat decimalFormat = new DecimalFormat();
    boolean drawing = false;
    /**
     * Used as the marker radius when drawing and as half the side of the hit box in findCircleAt.
     */
    int circleRadius = DisplayUtils.dpToPx(getContext(),16); // px
    int strokeWidth = circleRadius / 4; //px
    boolean highlightSelection = false;
    boolean disabled = false;
    boolean addingEnabled = true;
    boolean freeForm = true;
    /**
     * Pan offsets in view pixels, added to every drawn position; the scroll methods clamp them,
     * and the pinch handler shifts them.
     */
    int canvasOffsetX = 0; // in px
    int canvasOffsetY = 0; // in px
    int disabledColor = ThemeColors.getThemeColor(getContext(), 6);
    int primaryColor = ThemeColors.getThemeColor(getContext(), 5);
    int shadowColor = Color.argb(76, 0, 0, 0);
    int selectedShadowColor = Color.argb(102, 0, 0, 0);
    int highlightTint = Color.argb(102, 255, 255, 255);
    /**
     * When true, scrolling cannot move the image past its edges; when false, up to a quarter of
     * the scaled image size of slack is allowed on either side.
     */
    boolean boundsLocked = true;
    /**
     * Set when a vertical scroll hits its limit, so the next single-finger move is handed to the
     * parent to scroll instead.
     */
    boolean edgeReached = false;
    /**
     * True once a move passes touchSlop or starts with two pointers; reset on every touch down and
     * at the end of handleTouchUp.
     */
    boolean dragging = false;
    int touchSlop = DisplayUtils.dpToPx(getContext(),4);

    /*****************************/
    // for map screening
    /*****************************/
    Drawable mapBackground;
    /**
     * Held by reference: addCircle appends to the caller's list and normalizeCircle moves its
     * entries in place.
     */
    private List<RangedAnswer> circles;
    /**
     * Marker drawn highlighted and moved by drags; selectedCircle remembers the marker chosen by
     * the last tap so a second tap on it can deselect.
     */
    RangedAnswer activeCircle;
    RangedAnswer selectedCircle;
    /**
     * Copy of the touch-down event, replaced by the event where a drag begins and cleared in
     * finishDrag.
     */
    MotionEvent downEvent;
    MotionEvent lastEvent;
	/**
	 * Last touch point in image pixels, used by panView to get the scroll distance; null means the
	 * next move only records a point.
	 */
	Integer lastTouchX;
	Integer lastTouchY;
	List<Margins> correctAreas;
    boolean showResponseCount = false;
    boolean showYourSelection = true;
	/**
	 * Set by markCallbackPending so the first onDraw after it calls onCanvasReady once.
	 */
	boolean callbackPending = false;
    /**
     * Source of ids for new markers; counts up from 1 and is never reset by this class.
     */
    int nextCircleNumber = 1;

	public ClickMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
    }

    /**
     * Expects x and y in unzoomed image pixels and tests each marker's square box of half-width
     * circleRadius around its center. It walks the list backwards so the later entry wins where
     * markers overlap. Example: a marker at 0.5, 0.5 on a 1000×800 image has center 500, 400, so
     * with a radius of 40 the point 530, 370 hits it. Returns null when nothing is there.
     */
    public RangedAnswer findCircleAt(int x, int y) {
        double radius = circleRadius;

        for (int i = circles.size()-1; i >= 0; i--) {
            RangedAnswer circle = circles.get(i);
            Double centerX = getIntrinsicX(circle);
            Double centerY = getIntrinsicY(circle);

            if (x > centerX - radius && x < centerX + radius) {
                if (y > centerY - radius && y < centerY + radius) {
                    Log.d("ClickMapView", "circle found");
                    return circle;
                }
            }
        }

        Log.d("ClickMapView", "circle not found");
        return null;
    }

    /**
     * Returns to no zoom and no pan; markers and selection are left as they are.
     */
    public void reset() {
        scale = (float) 1;
        canvasOffsetX = 0;
        canvasOffsetY = 0;
        invalidate();
    }

    /**
     * The listener must be set before the next draw, because onDraw then calls onCanvasReady
     * without a null check.
     */
    public void markCallbackPending() {
		callbackPending = true;
	}

    /**
     * Notified on a marker touch when not in free-form mode, once on the first draw after
     * markCallbackPending, and after a marker is added or a drag ends.
     */
    public interface ClickMapListener {
        void onCircleSelected(RangedAnswer circle);
        void onCanvasReady();
        void onCirclesChanged(List<RangedAnswer> circles);
    }

    /**
     * Lets an enclosing scroller take over the gesture, used when a vertical scroll hits an edge
     * or the view is disabled.
     */
    private void allowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Keeps the parent from taking moves while this view pans, zooms or drags a marker.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Drops the active marker and the pan anchor; selectedCircle is kept.
     */
    private void clearSelection() {
        activeCircle = null;
        lastTouchX = null;
        lastTouchY = null;
        invalidate();
    }

    /**
     * Turns image-pixel coordinates into fractions of the image size and clamps them to 0..1, so a
     * marker dragged off the image sticks to its edge. Example: 1200 on a 1000-wide image becomes
     * 1.0, and -5 becomes 0.0.
     */
    private void normalizeCircle(RangedAnswer circle, int imageX, int imageY) {
        circle.setMin(imageX / (double)mapBackground.getIntrinsicWidth());

        if (circle.getMin() > 1.0) {
            circle.setMin(1.0);
        } else if (circle.getMin() < 0) {
            circle.setMin(0.0);
        }

        circle.setMax(imageY / (double)mapBackground.getIntrinsicHeight());
        if (circle.getMax() > 1.0) {
            circle.setMax(1.0);
        } else if (circle.getMax() < 0) {
            circle.setMax(0.0);
        }
    }

    /**
     * Moves the image left by a positive amount, then clamps the offset. With boundsLocked the
     * range runs from -(canvas width × scale − canvas width) to 0, so at scale 2 on a 1000-px
     * canvas it is -1000..0; otherwise it is ± a quarter of the scaled image width. An offset
     * outside the range is set to the bound on its side of zero.
     */
    private void scrollHorizontal(int scrollAmount) {
        canvasOffsetX -= scrollAmount;

        int maxCanvasOffsetX = (int)(mapBackground.getIntrinsicWidth() * scale)/4;
        int minCanvasOffsetX = -maxCanvasOffsetX;

        if (boundsLocked) { //do not use padding
            maxCanvasOffsetX = 0;
            minCanvasOffsetX = -(int)((mapCanvas.getWidth() * scale) - mapCanvas.getWidth());
        }

        if (canvasOffsetX > maxCanvasOffsetX || canvasOffsetX < minCanvasOffsetX) {
            if (canvasOffsetX < 0) {
                canvasOffsetX = minCanvasOffsetX;
            } else {
                canvasOffsetX = maxCanvasOffsetX;
            }
        }
    }

    /**
     * Works like scrollHorizontal but for height, and it clamps only in the direction being
     * scrolled: a negative amount is capped at the upper bound, a positive one at the lower bound.
     * edgeReached records whether this call hit a limit.
     */
    private void scrollVertical(int scrollAmount) {
        canvasOffsetY -= scrollAmount;

        int maxCanvasOffsetY = (int)(mapBackground.getIntrinsicHeight() * scale)/4;
        int minCanvasOffsetY = -maxCanvasOffsetY;

        if (boundsLocked) { //do not use padding
            maxCanvasOffsetY = 0;
            minCanvasOffsetY = -(int)((getViewHeight() * scale) - getViewHeight());
        }

        if ((scrollAmount < 0 && canvasOffsetY > maxCanvasOffsetY) || (scrollAmount > 0 && canvasOffsetY < minCanvasOffsetY)) {
            if (canvasOffsetY < 0) {
                canvasOffsetY = minCanvasOffsetY;
            } else {
                canvasOffsetY = maxCanvasOffsetY;
            }

            edgeReached = true;
        } else {
            edgeReached = false;
        }
    }

    /**
     * Adds a marker only when adding is on and the list has fewer than both 9 and maxResponses
     * entries. The new marker becomes both active and selected, and the listener gets the updated
     * list.
     */
    private void addCircle(int imageX, int imageY) {
        if (addingEnabled && circles.size() < 9 && circles.size() < maxResponses) {
            RangedAnswer ra = new RangedAnswer(Integer.toString(nextCircleNumber++), "", false, 0d, 0d);
            normalizeCircle(ra, imageX, imageY);

            circles.add(ra);
            activeCircle = ra;
            selectedCircle = ra;

            if (clickListener != null) {
                clickListener.onCirclesChanged(circles);
            }
        }
    }


    /**
     * Stretches the drawable to the layout size times the zoom and shifts it by the pan offsets,
     * so the layout params must hold real pixel sizes, as set by setMapBackground.
     */
    private void drawMapBackground(Canvas canvas) {
        if (mapBackground != null) {
            ViewGroup.LayoutParams layout = getLayoutParams();
            mapBackground.setBounds(
                    canvasOffsetX,
                    canvasOffsetY,
                    (int) (layout.width * scale) + canvasOffsetX,
                    (int) (layout.height * scale) + canvasOffsetY
            );
            mapBackground.draw(canvas);
        }
    }

    /**
     * Draws one marker at its fractional position mapped to view pixels, zoomed and panned. In
     * response-count mode its size follows getCircleSize and it shows its count. Otherwise it has
     * a fixed size, grows by the border width when active, when valid under showYourSelection, or
     * when required, and is labeled i + 1. An active marker that is neither valid nor required
     * also gets a crosshair.
     */
    private void drawCircle(Canvas canvas, RangedAnswer circle, int i) {
        boolean selected = false;
        int radius;
        int borderWidth;

        if (showResponseCount) {
            radius = getCircleSize(circle)/2;
        } else {
            radius = circleRadius;
        }

        if (showResponseCount) {
            borderWidth = circleRadius/6;
        } else {
            borderWidth = strokeWidth;
        }

        // Reverse of toImageX and toScaledX: fraction × view width × zoom + offset.
        int x = (int) (getViewX(circle) * scale) + canvasOffsetX;
        int y = (int) (getViewY(circle) * scale) + canvasOffsetY;

        if (activeCircle != null && activeCircle.getId().equals(circle.getId())) {
            selected = true;
        }

        if (!showResponseCount && (selected || (showYourSelection && circle.isValid()) || circle.isRequired())) {
            radius = radius + borderWidth;

            if (!circle.isValid() && !circle.isRequired()) {
                drawCrosshair(canvas, circle);
            }
        }

        fillPaint.setTextSize(textSize);
        strokePaint.setStrokeWidth(borderWidth);

        // draw shadow
        fillPaint.setColor(shadowColor);
        // The shadow is offset down and right by the border width and is slightly larger than the
        // marker.
        canvas.drawCircle(x + borderWidth, y + borderWidth, radius + borderWidth/2, fillPaint);

        // Markers that are not active, not shown as the user's pick and not required get the muted
        // or highlight look; the rest are filled with the primary color, or the disabled color
        // when the view is disabled.
        if (!selected && !(showYourSelection && circle.isValid()) && !circle.isRequired()) {
            if (highlightSelection) {
                fillPaint.setColor(selectedShadowColor);
                strokePaint.setColor(highlightTint);
            } else {
                fillPaint.setColor((circle.getIndex() != null && showResponseCount) ? primaryColor : ThemeColors.getThemeColor(getContext(), 6));
                strokePaint.setColor(ThemeColors.getThemeColor(getContext(), 2));
            }
        } else {
            fillPaint.setColor(disabled ? disabledColor : primaryColor);
            strokePaint.setColor(ThemeColors.getThemeColor(getContext(), 2));
        }

        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, strokePaint);

        // set text color
        fillPaint.setColor((!selected && !circle.isValid()) && highlightSelection ? highlightTint : ThemeColors.getThemeColor(getContext(), 2));

        int textYOffset = radius/3;
        String textToDraw = "";
        String number = "" + (i + 1);
        // Horizontal shift to roughly center the label: one digit gives radius/4 and two digits
        // radius/1.75, so a radius of 20 shifts by 5 or 11 pixels.
        int textXOffset = (int) (radius/(6.25-(number.length()*2.25)));

        if (showResponseCount) {
            // Counts of 0 or 1 draw no text; longer counts use a smaller divisor so the text
            // shifts further left, and multi-digit counts sit a little higher.
            if (circle.getIndex() != null && circle.getIndex() > 1) {
                textToDraw = circle.getIndex().toString();

                float denominator = 3;
                if (textToDraw.length() == 2) {
                    denominator = 2.5f;
                } else if (textToDraw.length() == 3) {
                    denominator = 1.75f;
                } else if (textToDraw.length() > 3) {
                    denominator = 1.25f;
                }

                textXOffset = (int) (radius/denominator);

                if (textToDraw.length() > 1) {
                    textYOffset = radius/4;
                }
            }
        } else {
            textToDraw = number;
        }

        canvas.drawText(textToDraw, x - textXOffset, y + textYOffset, fillPaint);
    }

    /**
     * Ids of markers flagged valid, in list order.
     */
    private List<String> getSelectedCircleIds() {
        List<String> circleIds = new ArrayList<>();
        for (RangedAnswer c : circles) {
            if (c.isValid()) {
                circleIds.add(c.getId());
            }
        }

        return circleIds;
    }

    private int getViewHeight() {
        return getMeasuredHeight();
    }

    private int getViewWidth() {
        return getMeasuredWidth();
    }

    /**
     * Draws every marker except the active one in list order, then the active one last so it sits
     * on top while keeping its list-based label. Returns before drawing if the background is
     * missing or has no intrinsic width. Sets drawing while it runs, which handleMove checks.
     */
    private void drawCircles(Canvas canvas) {
        Log.d("ClickMapView", "drawCircles");
        int selectedIndex = -1;
        drawing = true;

        if (mapBackground == null || mapBackground.getIntrinsicWidth() == 0) {
            return;
        }

        // draw normal circles
        for (int i = 0; i < circles.size(); i++) {
            if (activeCircle != null && activeCircle.getId() == circles.get(i).getId()) {
                selectedIndex = i;
            } else {
                drawCircle(canvas, circles.get(i), i);
            }
        }

        // draw currently selected circle on top
        if (activeCircle != null) {
            drawCircle(canvas, activeCircle, selectedIndex);
        }

        drawing = false;
    }

    /**
     * Draws each correct area as an oval at half opacity, taking center and radii as fractions of
     * the view size. Alpha goes back to 255 at the end because fillPaint is shared with the marker
     * drawing.
     */
    private void drawCorrectAreas(Canvas canvas) {
        if (correctAreas == null || mapBackground == null) {
            return;
        }

        fillPaint.setColor(primaryColor);
        fillPaint.setAlpha(128);

        for (Margins m : correctAreas) {

            // Areas are scaled by zoom and shifted by the canvas offsets, so they follow
            // panning.
            float left = ((float)(m.getCenterX() - m.getRadiusX()) * getViewWidth()) * scale + canvasOffsetX;
            float top = ((float)(m.getCenterY() - m.getRadiusY()) * getViewHeight()) * scale + canvasOffsetY;
            float right = ((float)(m.getCenterX() + m.getRadiusX()) * getViewWidth()) * scale + canvasOffsetX;
            float bottom = ((float)(m.getCenterY() + m.getRadiusY()) * getViewHeight()) * scale + canvasOffsetY;

            canvas.drawOval(new RectF(left, top, right, bottom), fillPaint);
        }

        fillPaint.setAlpha(255);
    }

    /**
     * Draws full-height and full-width lines through the marker center, each preceded by a shadow
     * copy 2 pixels right or down.
     */
    private void drawCrosshair(Canvas canvas, RangedAnswer circle) {
        fillPaint.setStrokeWidth(strokeWidth / 2);
        int x = (int) (getViewX(circle) * scale) + canvasOffsetX;
        int y = (int) (getViewY(circle) * scale) + canvasOffsetY;

        // draw shadow lines
        fillPaint.setColor(shadowColor);
        canvas.drawLine(x + 2, 0, x + 2, canvas.getHeight(), fillPaint);
        canvas.drawLine(0, y + 2, canvas.getWidth(), y + 2, fillPaint);

        fillPaint.setColor(ThemeColors.getThemeColor(getContext(), 2));
        canvas.drawLine(x, 0, x, canvas.getHeight(), fillPaint);
        canvas.drawLine(0, y, canvas.getWidth(), y, fillPaint);
    }

    /**
     * Marker center in unzoomed image pixels, used for hit testing.
     */
    private double getIntrinsicX(RangedAnswer circle) {
        return circle.getMin() * mapBackground.getIntrinsicWidth();
    }

    private double getIntrinsicY(RangedAnswer circle) {
        return circle.getMax() * mapBackground.getIntrinsicHeight();
    }

    /**
     * Marker center in unzoomed view pixels, used for drawing.
     */
    private double getViewX(RangedAnswer circle) {
        return circle.getMin() * getViewWidth();
    }

    private double getViewY(RangedAnswer circle) {
        return circle.getMax() * getViewHeight();
    }

    /**
     * In free-form mode the touched marker becomes active; otherwise the choice goes only to the
     * listener and the active marker is left alone.
     */
    private void setActiveCircle(RangedAnswer circle) {
        if (freeForm) {
            activeCircle = circle;
        } else {
            if (clickListener != null) {
                clickListener.onCircleSelected(circle);
            }
        }

        invalidate();
    }

    /**
     * Handles a tap by mapping the touch to unzoomed image pixels and making the marker there
     * active, or forgetting selectedCircle if the tap missed. A null event clears the selection
     * unless the view is disabled.
     */
    private void handleClick(MotionEvent e) {
        if (e == null || disabled) {
            if (!disabled) {
                clearSelection();
            }

            return;
        }

        Log.d("ClickMapView", "CLICK x: " + e.getX() + ", y: " + e.getY());
        int x = toImageX(mapCanvas, (int)e.getX());
        int y = toImageY(mapCanvas, (int)e.getY());
        Log.d("ClickMapView", "Translated x: " + x + ", y: " + y);

        RangedAnswer circle = findCircleAt(toScaledX(x), toScaledY(y));
        if (circle == null) {
            selectedCircle = null;
        } else {
            setActiveCircle(circle);
        }

        invalidate();
    }

    /**
     * Finishes a gesture at e's position. Multi-touch gestures and null events only clear the
     * selection, and a finished drag reports the list to the listener first. On empty space a tap
     * adds a marker only in free-form mode with nothing active and no drag; otherwise it clears
     * the selection. On a marker, tapping the selected one again or ending a drag clears the
     * selection.
     */
    private void handleTouchUp(MotionEvent e) {
        if (e == null || disabled || e.getPointerCount() > 1 || (downEvent != null && downEvent.getPointerCount() > 1)) {
            if (!disabled) {
                clearSelection();
            }

            return;
        }

        if (dragging) {
            if (clickListener != null) {
                clickListener.onCirclesChanged(circles);
            }
        }

        int imageX = toImageX(mapCanvas, (int)e.getX());
        int imageY = toImageY(mapCanvas, (int)e.getY());
        int unscaledX = toScaledX(imageX);
        int unscaledY = toScaledY(imageY);

        RangedAnswer circle = findCircleAt(unscaledX, unscaledY);

        if (circle == null) {
            if (!freeForm || dragging || activeCircle != null) { // if it was a drag or we already have a selection
                clearSelection();
            } else {
                addCircle(unscaledX, unscaledY);
            }
        } else { // on top of an existing circle
            RangedAnswer tempSelectedCircle;

            if (activeCircle != null && selectedCircle != null && selectedCircle.getId().equals(circle.getId())) { // tapped the current selection again
                tempSelectedCircle = null;
                clearSelection();
            } else if (dragging) {
                tempSelectedCircle = null;
                clearSelection();
            } else {
                if (freeForm) {
                    setActiveCircle(circle);
                }

                // Keeps an earlier selection if there is one, else remembers the newly active
                // marker, so a first tap selects and a repeat tap hits the branch above.
                tempSelectedCircle = (selectedCircle != null) ? selectedCircle : activeCircle;
            }

            selectedCircle = tempSelectedCircle;
        }

        dragging = false;
        invalidate();
    }

    /**
     * Decides how the gesture ended: without a drag the down event is replayed as a tap through
     * handleClick and handleTouchUp, and after a drag the last move event is used so the release
     * point is where the finger stopped. The up event itself is not read.
     */
    private void finishDrag(MotionEvent e) {
        if (!dragging && downEvent != null) {
            handleClick(downEvent);
            handleTouchUp(downEvent);
        } else if (dragging && lastEvent != null) {
            Log.d("ClickMapView", "drag has ended");
            handleTouchUp(lastEvent);
        }

        downEvent = null;
    }

    /**
     * Keeps a copy of each move for finishDrag. Once the finger passes touchSlop on either axis,
     * or the down event had two pointers, the drag starts and the pan anchor is set to this point
     * so the image does not jump.
     */
    private void handleMove(MotionEvent e) {
        lastEvent = MotionEvent.obtain(e);

        if (!dragging && downEvent != null) {
            boolean xPastTouchSlop = Math.abs(e.getX() - downEvent.getX()) > touchSlop;
            boolean yPastTouchSlop = Math.abs(e.getY() - downEvent.getY()) > touchSlop;

            Log.d("ClickMapView", "drag x: " + Math.abs(e.getX()) + ", " + downEvent.getX());

            if (xPastTouchSlop || yPastTouchSlop || downEvent.getPointerCount() == 2) {
                Log.d("ClickMapView", "drag has started");
                dragging = true;
                downEvent = MotionEvent.obtain(e);
                lastTouchX = toImageX(mapCanvas, (int)e.getX());
                lastTouchY = toImageY(mapCanvas, (int)e.getY());
            }
        }

        if (dragging) {
            if (drawing) {
                return;
            }

            int imageX = toImageX(mapCanvas, (int)e.getX());
            int imageY = toImageY(mapCanvas, (int)e.getY());
            int unscaledX = toScaledX(imageX);
            int unscaledY = toScaledY(imageY);

            // With no active marker the drag pans the image; with one, a single-finger drag moves
            // that marker to the finger, and pinches leave it in place.
            if (activeCircle == null) {
                panView(imageX, imageY);
            } else if (downEvent.getPointerCount() == 1 && e.getPointerCount() == 1) {
                if (freeForm && !disabled) {
                    normalizeCircle(activeCircle, unscaledX, unscaledY);
                    invalidate();
                }
            }

            lastTouchX = imageX;
            lastTouchY = imageY;
        }
    }

    /**
     * Records the down event and, in free-form mode, activates the marker under the finger at once
     * so a drag can move it.
     */
    private void handleDown(MotionEvent e) {
        if (e == null || disabled) {
            clearSelection();
            return;
        }

        downEvent = MotionEvent.obtain(e);
        int imageX = toImageX(mapCanvas, (int)e.getX());
        int imageY = toImageY(mapCanvas, (int)e.getY());
        RangedAnswer circle = findCircleAt(toScaledX(imageX), toScaledY(imageY));

        if (circle != null && freeForm) {
            setActiveCircle(circle);
            invalidate();
        }

        dragging = false;
    }

    /**
     * Sets up the shared paints and the pinch detector; textSize becomes 16dp.
     */
    private void init() {
        DisplayUtils.dpToPx(getContext(),4);
        textSize = DisplayUtils.dpToPx(getContext(),16);
        DisplayUtils.dpToPx(getContext(),14);

        // set up paints
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        decimalFormat.setGroupingUsed(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
		setClickable(true);

        scaleDetector = new ScaleGestureDetector(getContext(), new GestureListener());
    }

    // scrolls the map by the distance moved since the last touch point
    private void panView(int x, int y) {
        boolean moved = false;

        // Each axis scrolls by how far the point moved since the last call; a null anchor skips
        // the scroll and only records the point.
        if (lastTouchX != null && lastTouchX.intValue() != x) {
            scrollHorizontal(lastTouchX.intValue() - x);
            moved = true;
        }

        if (lastTouchY != null && lastTouchY.intValue() != y) {
            scrollVertical(lastTouchY.intValue() - y);
            moved = true;
        }

        lastTouchX = x;
        lastTouchY = y;

        if (moved) {
            invalidate();
        }
    }

	/**
	 * circleId must not be null. Redraws in either case so a removed marker disappears.
	 */
	public void clearActiveIfMatch(String circleId) {
        if (activeCircle != null && circleId.equals(activeCircle.getId())) {
            clearSelection();
        } else {
        	invalidate();
		}
	}

    /**
     * Pinch zoom: multiplies by the gesture's factor, clamps to 1..3, then shifts the offsets so
     * the image grows around the fingers instead of the top-left corner.
     */
    private class GestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float dTempScale = scale;
            scale *= detector.getScaleFactor();

            // limit min and max scale
            scale = Math.max(1f, Math.min(scale, 3f));

            Log.d("ClickMapView", "scale: " + scale.toString());

            // focus on the center of the user's fingers
            float focusPointX = detector.getFocusX();
            float focusPointY = detector.getFocusY();

            // when scaling, view scales outward from the top left
            // to make this appear as if it were scaling outward from the center
            // we need to modify our image offsets

            // amount the canvas has increased by
            int dDeltaScaledWidth = (int)(getViewWidth() * (scale - dTempScale));
            int dDeltaScaledHeight = (int)(getViewHeight() * (scale - dTempScale));

            // distance each side has increased by and where the focus point is relative to that amount
            int dMarginW = (int)((mapCanvas.getWidth()/2 - focusPointX) * (scale - dTempScale));
            int dMarginH = (int)((mapCanvas.getHeight()/2 - focusPointY) * (scale - dTempScale));

            // half of both of these amounts should be added to the width and height
            // so the image stays centered on the focus point
            canvasOffsetX -= dDeltaScaledWidth/2;
            canvasOffsetY -= dDeltaScaledHeight/2;
            canvasOffsetX += dMarginW/2;
            canvasOffsetY += dMarginH/2;

            invalidate();
            return true;
        }


    }

    private ScaleGestureDetector scaleDetector;

    public Canvas getCanvas() {
        return mapCanvas;
    }

    public int getCanvasOffsetX() {
        return canvasOffsetX;
    }

    public int getCanvasOffsetY() {
        return canvasOffsetY;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Drawable getMapBackground() { return mapBackground; }

    public Float getScale() {
        return scale;
    }

    /**
     * Diameter for response-count mode: 27dp plus the raw count in pixels, capped at 54dp, or 18dp
     * when the count is missing or at most 1.
     */
    public int getCircleSize(RangedAnswer circle) {
        int min = DisplayUtils.dpToPx(getContext(),18);
        int mult = DisplayUtils.dpToPx(getContext(),27);
        int max = DisplayUtils.dpToPx(getContext(),54);

        if (circle.getIndex() != null && circle.getIndex() > 1) {
            int size = mult + circle.getIndex();
            if (size <= max) {
                return size;
            } else {
                return max;
            }
        }

        return min;
    }

    /**
     * Keeps mapCanvas pointing at the latest canvas, whose size scrolling and zoom read, then
     * draws the background, correct areas and markers in that order so markers lie on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (mapCanvas == null && callbackPending) {
            mapCanvas = canvas;
            callbackPending = false;
            clickListener.onCanvasReady();
        }

        mapCanvas = canvas;

        fillPaint.setTextSize(textSize);

        // default colors need to be theme based, but must be loaded after the view renders
        // doing it here. these would not update if the user changes theme without reloading
        // the view, but this is better than recomputing these each time onDraw is called
        if (fillColor == -1) {
            fillColor = ThemeColors.getThemeColor(getContext(), 5);
        }

        if (highlightColor == -1) {
            highlightColor = ThemeColors.getThemeColor(getContext(), 6);
        }

        drawMapBackground(canvas);
        drawCorrectAreas(canvas);
        drawCircles(canvas);
    }

    /**
     * Feeds every event to the pinch detector unless the view is disabled, then routes by action.
     * Always returns true so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!disabled) {
            scaleDetector.onTouchEvent(e);
        }


        // handle touch events
        final int action = e.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts with no pan anchor, so the first move does not scroll.
                lastTouchX = null;
                lastTouchY = null;
                handleDown(e);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Reads as (edgeReached and one finger) or disabled; then the parent may scroll
                // and this move is not handled here.
                if (edgeReached && e.getPointerCount() == 1 || disabled) {
                    allowParentIntercept();
                    Log.d("ClickMapView", "OS scroll");
                    edgeReached = false;
                } else {
                    disallowParentIntercept();
                    handleMove(e);
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                disallowParentIntercept();
                finishDrag(e);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                edgeReached = false;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Clears the anchor when one of several fingers lifts, so the remaining finger
                // does not make the image jump.
                lastTouchX = null;
                lastTouchY = null;
                break;
            }

        }

        return true;
    }

    /**
     * Converts a view x to image pixels by the ratio of image width to view width; zoom and pan
     * are not removed here. Example: a 1000-px image in a 500-px view turns x 200 into 400.
     */
    public int toImageX(Canvas canvas, int x) {
        int viewWidth = getViewWidth();
        return (int)(((double)mapBackground.getIntrinsicWidth()/(double)viewWidth) * ((double)x));
    }

    public int toImageY(Canvas canvas, int y) {
        int viewHeight = getViewHeight();
        return (int)(((double)mapBackground.getIntrinsicHeight()/(double)viewHeight) * ((double)y));
    }

    /**
     * Removes pan and zoom from an image-pixel x by converting the offset to image pixels,
     * subtracting it and dividing by the zoom. Example: image 1000, view 500, offset −100, scale 2
     * and input 400 give (400 + 200) / 2 = 300, a fraction of 0.3 that draws back at 0.3 × 500 × 2
     * − 100 = 200.
     */
    public int toScaledX(int x) {
        int viewWidth = getViewWidth();
        int ox = (int)(((double)mapBackground.getIntrinsicWidth()/(double)viewWidth) * ((double)canvasOffsetX));
        return (int)(((double)(x-ox)) / scale);
    }

    public int toScaledY(int y) {
        int viewHeight = getViewHeight();
        int oy = (int)(((double)mapBackground.getIntrinsicHeight()/(double)viewHeight) * ((double)canvasOffsetY));
        return (int)(((double)(y-oy)) / scale);
    }

    /**
     * The list is stored, not copied, and later changed here; an empty list also clears the active
     * marker.
     */
    public void setCircles(List<RangedAnswer> circles) {
        this.circles = circles;
        if (circles.size() == 0) {
            clearSelection();
        }

        invalidate();
    }

    public void setClickMapListener(ClickMapListener callback) {
        clickListener = callback;
    }

    public void setCorrectAreas(List<Margins> areas) {
        correctAreas = areas;
        invalidate();
    }

    /**
     * Fixes decimalFormat to exactly this many fraction digits.
     */
    public void setDecimalPlaces(int decimalPlaces) {
        decimalFormat.setMinimumFractionDigits(decimalPlaces);
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
    }

    /**
     * Disabling also drops the active marker; touch handling checks the flag on each event.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;

        if (disabled) {
            clearSelection();
        }
    }

    public void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setHighlightSelection(boolean highlightSelection) {
        this.highlightSelection = highlightSelection;
    }

    /**
     * Free-form mode lets taps add, select and drag markers; otherwise a touch on a marker only
     * notifies the listener.
     */
    public void setIsFreeForm(boolean isFreeForm) {
        this.freeForm = isFreeForm;
    }

    /**
     * Needs layout params already set. Width is the screen width minus any horizontal margins,
     * while height is the full screen width divided by the image's aspect ratio, so a 2000×1000
     * image on a 1080-px screen gets height 540.
     */
    public void setMapBackground(Drawable mapBackground) {
        this.mapBackground = mapBackground;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        double aspectRatio = (double) this.mapBackground.getIntrinsicWidth() / this.mapBackground.getIntrinsicHeight();
        int windowWidth  = DisplayUtils.getScreenWidth(getContext());
        layoutParams.width = windowWidth;
        layoutParams.height = (int) (windowWidth / aspectRatio);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            layoutParams.width = windowWidth - (marginParams.leftMargin + marginParams.rightMargin);
        }

        setLayoutParams(layoutParams);
        requestLayout();
        invalidate();
    }

    /**
     * Caps how many markers addCircle will create, together with its fixed limit of nine.
     */
    public void setMaxReponses(int maxReponses) {
        this.maxResponses = maxReponses;
    }

    public void setShowResponseCount(boolean showResponseCount) {
        this.showResponseCount = showResponseCount;
    }

    public void setShowYourSelection(boolean showYourSelection) {
        this.showYourSelection = showYourSelection;
    }

    private ClickMapListener clickListener;
}
