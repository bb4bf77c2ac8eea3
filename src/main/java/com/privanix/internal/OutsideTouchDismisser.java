/*
 * Touch listener that passes touches landing outside a dialog's content to the dialog as outside
 * touches. The content rectangle is the content view's bounds shifted by the left and top given at
 * construction. Touches inside return false and go on to normal handling.
 */
package com.privanix.internal;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchDismisser implements View.OnTouchListener {
    private int top;
    private int left;
    private int touchSlop;
    private Dialog dialog;

    public OutsideTouchDismisser(final Dialog dialog, final Rect oldDimensions) {
        this.dialog = dialog;
        left = oldDimensions.left;
        top = oldDimensions.top;

        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final View fragmentView = view.findViewById(android.R.id.content);
        int fragLeft = left + fragmentView.getLeft();
        int fragRight = fragLeft + fragmentView.getWidth();
        int fragTop = top + fragmentView.getTop();
        int fragBottom = fragTop + fragmentView.getHeight();

        RectF fragRect = new RectF(fragLeft, fragTop, fragRight, fragBottom);
        if (!fragRect.contains(motionEvent.getX(), motionEvent.getY())) {
            MotionEvent event = MotionEvent.obtain(motionEvent);
            // A lift outside the content becomes ACTION_OUTSIDE.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                event.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Below Android P every outside touch is rewritten as a down event just past the
            // window slop, for example (-9, -9) for a slop of 8, which Dialog.onTouchEvent treats
            // as outside its window.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                event.setAction(MotionEvent.ACTION_DOWN);
                event.setLocation(0 - touchSlop - 1, 0 - touchSlop - 1);
            }
            view.performClick();
            return dialog.onTouchEvent(event);
        }
        return false;
    }
}
