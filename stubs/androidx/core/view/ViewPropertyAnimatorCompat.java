// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat (androidx.core is not served here): wraps the view's
// platform ViewPropertyAnimator and reports to a ViewPropertyAnimatorListener.
package androidx.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Offers only alpha, duration, a listener and start from the library's wrapper; each call goes
 * straight to the view's platform animator.
 */
public final class ViewPropertyAnimatorCompat {
    private final View view;

    ViewPropertyAnimatorCompat(View view) {
        this.view = view;
    }

    public ViewPropertyAnimatorCompat alpha(float value) {
        view.animate().alpha(value);
        return this;
    }

    public ViewPropertyAnimatorCompat setDuration(long value) {
        view.animate().setDuration(value);
        return this;
    }

    public ViewPropertyAnimatorCompat setListener(final ViewPropertyAnimatorListener listener) {
        if (listener == null) {
            view.animate().setListener(null);
            return this;
        }
        view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(view);
            }
        });
        return this;
    }

    public void start() {
        view.animate().start();
    }
}
