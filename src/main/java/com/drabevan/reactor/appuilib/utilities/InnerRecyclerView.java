/*
 * A RecyclerView that passes only touch-down and touch-up events to its normal handling. It
 * reports every other event, such as moves, as consumed without acting on it, so dragging inside
 * it does not scroll it.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InnerRecyclerView extends RecyclerView {

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            return super.dispatchTouchEvent(ev);
        }

        return true;
    }
}
