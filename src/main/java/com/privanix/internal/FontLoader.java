package com.privanix.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads font resources.
 */
public final class FontLoader {
    /** Reason given to {@link Callback#onError} when the font resource could not be read. */
    public static final int FAIL_REASON_FONT_LOAD_ERROR = -3;

    public interface Callback {
        void onSuccess(Typeface typeface);

        void onError(int reason);
    }

    private FontLoader() {
    }

    /**
     * Loads the font resource now. Font resources need API 26; below that this throws
     * UnsupportedOperationException.
     */
    public static Typeface getFont(Context context, int id) {
        // Resources.getFont exists only from API 26. Older devices fail here rather than later.
        if (Build.VERSION.SDK_INT < 26) {
            throw new UnsupportedOperationException("Font resources need API 26");
        }
        return context.getResources().getFont(id);
    }

    /**
     * Loads the font resource and reports the result later, on handler or, when it is null, on the
     * main thread. A missing resource throws here.
     */
    public static void requestFont(Context context, int id, final Callback callback, Handler handler) {
        // Loads on the calling thread before posting, so only the result goes through the handler.
        // Exceptions from getFont reach the caller, not the callback.
        final Typeface typeface = getFont(context, id);
        // Even without a handler the result is posted, so the callback always runs later, never
        // inside this call.
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(new Runnable() {
            @Override
            public void run() {
                // A null typeface is reported as FAIL_REASON_FONT_LOAD_ERROR.
                if (typeface != null) {
                    callback.onSuccess(typeface);
                } else {
                    callback.onError(FAIL_REASON_FONT_LOAD_ERROR);
                }
            }
        });
    }
}
