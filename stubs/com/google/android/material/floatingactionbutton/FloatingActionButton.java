// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton (material is not served here): a
// platform ImageButton on a round background that scales in on show() and out on hide(), telling the optional
// OnVisibilityChangedListener when done.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * Draws an oval tinted with the background tint or the theme's colorAccent, with elevation, and
 * shows or hides it by scaling and fading over ANIM_MS.
 */
public class FloatingActionButton extends ImageButton {
    private static final long ANIM_MS = 200;

    public abstract static class OnVisibilityChangedListener {
        public void onShown(FloatingActionButton fab) {
        }

        public void onHidden(FloatingActionButton fab) {
        }
    }

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorStateList tint = getBackgroundTintList();
        if (tint == null) {
            TypedValue accent = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
            tint = ColorStateList.valueOf(accent.data);
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setBackgroundTintList(tint);
        setElevation(6 * getResources().getDisplayMetrics().density);
    }

    public void show() {
        show(null);
    }

    public void show(final OnVisibilityChangedListener listener) {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setScaleX(0f);
            setScaleY(0f);
            setAlpha(0f);
        }
        setVisibility(VISIBLE);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(ANIM_MS).setListener(null).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShown(FloatingActionButton.this);
                }
            }
        });
    }

    public void hide() {
        hide(null);
    }

    public void hide(final OnVisibilityChangedListener listener) {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            if (listener != null) {
                listener.onHidden(this);
            }
            return;
        }
        animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(ANIM_MS).setListener(null).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The library leaves a hidden button GONE; here it is INVISIBLE, so it keeps its
                // space in the layout.
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onHidden(FloatingActionButton.this);
                }
            }
        });
    }
}
