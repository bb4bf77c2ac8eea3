// Stand-in for com.google.android.material.appbar.AppBarLayout (material is not served here): a vertical LinearLayout
// at the top of a CoordinatorLayout; collapsed, it is moved up by its height. Its Behavior keeps the DragCallback
// the code gives it.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class AppBarLayout extends LinearLayout {
    private boolean expanded = true;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Jumps at once; AppBarLayout animates setExpanded(boolean).
        setTranslationY(expanded ? 0 : -getHeight());
    }

    public static class Behavior extends CoordinatorLayout.Behavior<AppBarLayout> {
        private DragCallback dragCallback;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setDragCallback(DragCallback callback) {
            // Kept only; this stub never drags, so canDrag is never called.
            dragCallback = callback;
        }

        public abstract static class DragCallback {
            public abstract boolean canDrag(AppBarLayout appBarLayout);
        }
    }
}
