// Stand-in for com.google.android.material.snackbar.Snackbar (material is not served here): a bar with a message and
// an optional action, added at the bottom of the nearest CoordinatorLayout or of the window's content frame, removed
// after its duration, on its action or on dismiss(); showing one dismisses the one already shown. Its text view has
// the id com.google.android.material.R.id.snackbar_text (res/values/material_stand_in.xml).
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bar in code and adds or removes it at once with no slide animation, so onShown and
 * onDismissed run during show and dismissal rather than after an animation; the bar cannot be
 * swiped away, so DISMISS_EVENT_SWIPE is never sent.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Snackbar current;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView textView;
    private final Button actionView;
    private final int duration;
    private final List<Callback> callbacks = new ArrayList<>();
    private boolean shown;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    public static class Callback {
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onShown(Snackbar sb) {
        }

        public void onDismissed(Snackbar transientBottomBar, int event) {
        }
    }

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0xFF323232);
        view.setElevation(6 * dp);
        view.setClickable(true);
        int pad = (int) (16 * dp);
        textView = new TextView(context);
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(0xDEFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(2);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionView = new Button(context);
        actionView.setId(R.id.snackbar_action);
        actionView.setBackground(null);
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(parent, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    // The nearest CoordinatorLayout, else the window's content frame, else the outermost FrameLayout.
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (text == null || text.length() == 0 || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setText(text);
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dispatchDismiss(Callback.DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    public Snackbar setAction(int resId, View.OnClickListener listener) {
        return setAction(parent.getContext().getText(resId), listener);
    }

    public Snackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public Snackbar addCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public View getView() {
        return view;
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        if (current != null && current != this) {
            current.dispatchDismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
        }
        current = this;
        if (!shown) {
            ViewGroup.LayoutParams lp;
            if (parent instanceof CoordinatorLayout) {
                CoordinatorLayout.LayoutParams clp = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                clp.gravity = Gravity.BOTTOM;
                lp = clp;
            } else if (parent instanceof FrameLayout) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            } else {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            parent.addView(view, lp);
            shown = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onShown(this);
            }
        }
        // The timeout keeps running while the bar is touched; the library pauses it while the bar
        // is being touched or dragged.
        HANDLER.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            HANDLER.postDelayed(timeout, duration == LENGTH_SHORT ? SHORT_DURATION_MS
                    : duration == LENGTH_LONG ? LONG_DURATION_MS : duration);
        }
    }

    public void dismiss() {
        dispatchDismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    private void dispatchDismiss(int event) {
        HANDLER.removeCallbacks(timeout);
        if (current == this) {
            current = null;
        }
        if (!shown) {
            return;
        }
        shown = false;
        parent.removeView(view);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onDismissed(this, event);
        }
    }
}
