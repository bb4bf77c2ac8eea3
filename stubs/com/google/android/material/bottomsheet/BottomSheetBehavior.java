// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior (material is not served here): lays its
// child out at the bottom of the CoordinatorLayout, showing peekHeight of it when collapsed and all of it (at most
// the parent's height) when expanded, and tells its callback about state changes.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

/**
 * Positions its child by state only when the parent lays it out; unlike the library it handles no
 * touches, so draggable is stored but ignored and the sheet is never dragged or settles.
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private boolean draggable = true;
    private BottomSheetCallback callback;
    private WeakReference<V> viewRef;
    private int parentHeight;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        BottomSheetBehavior<V> sheet = (BottomSheetBehavior<V>) behavior;
        sheet.viewRef = new WeakReference<>(view);
        return sheet;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        viewRef = new WeakReference<>(child);
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        child.offsetTopAndBottom(topFor(state, child) - child.getTop());
        return true;
    }

    private int topFor(int state, V child) {
        switch (state) {
            case STATE_EXPANDED:
                return Math.max(0, parentHeight - child.getHeight());
            case STATE_HIDDEN:
                return parentHeight;
            default:
                return Math.max(0, parentHeight - peekHeight);
        }
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        V child = viewRef == null ? null : viewRef.get();
        if (child != null) {
            child.requestLayout();
        }
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    /**
     * The sheet jumps to its new place on the next layout; the library animates through
     * STATE_SETTLING, while here the callback gets a single onSlide of 1, 0 or -1 and then the
     * final state.
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            return;
        }
        child.requestLayout();
        if (callback != null) {
            callback.onSlide(child, state == STATE_EXPANDED ? 1f : state == STATE_HIDDEN ? -1f : 0f);
            callback.onStateChanged(child, state);
        }
    }
}
