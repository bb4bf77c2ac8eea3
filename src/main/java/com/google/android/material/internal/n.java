/*
 * Keeps a TextPaint set up from a TextAppearance and caches the width of measured text,
 * recomputing it only while the flag d is set. Applying a new appearance, or a font that arrives
 * asynchronously or fails to load, sets d and calls a() on the listener. The listener is held
 * weakly, so this object does not keep it reachable.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.privanix.internal.FontRequestCallback;
import com.privanix.internal.TextAppearance;

import java.lang.ref.WeakReference;

public class n
{
    private final TextPaint a = new TextPaint(1);
    private final FontRequestCallback b = new FontRequestCallback()
    {
        // A synchronous font result does nothing here; h sets d and notifies the listener itself
        // after applying the appearance.
        public void onFontRetrievalFailed(int reason) {
            n.this.d = true;
            n.b callback = (n.b)n.this.e.get();
            if (callback != null) {
                callback.a();
            }

        }

        public void onFontRetrieved(Typeface typeface, boolean synchronous) {
            if (!synchronous) {
                n.this.d = true;
                n.b callback = (n.b)n.this.e.get();
                if (callback != null) {
                    callback.a();
                }

            }
        }
    };
    private float c;
    private boolean d = true;
    private TextAppearance f;
    private WeakReference<n.b> e = new WeakReference((Object)null);

    public n(n.b callback) {
        this.g(callback);
    }

    private float c(CharSequence text) {
        return text == null ? 0.0F : this.a.measureText(text, 0, text.length());
    }

    public TextAppearance d() {
        return this.f;
    }

    public TextPaint e() {
        return this.a;
    }

    /**
     * Returns the cached width while d is false. After f("abc") measures and clears d, f("abcd")
     * returns the width measured for "abc" until i(true), h or a font callback sets d again.
     */
    public float f(String text) {
        if (!this.d) {
            return this.c;
        } else {
            this.c = this.c(text);
            this.d = false;
            return this.c;
        }
    }

    public void g(n.b callback) {
        this.e = new WeakReference(callback);
    }

    public void h(TextAppearance appearance, Context context) {
        // Passing the current appearance again does nothing; passing null clears it and still
        // notifies the listener.
        if (this.f != appearance) {
            this.f = appearance;
            if (appearance != null) {
                appearance.applyTextAppearance(context, this.a, this.b);
                n.b callback = (n.b)this.e.get();
                if (callback != null) {
                    // The listener's drawable state is copied into the paint before applyToPaint
                    // runs.
                    this.a.drawableState = callback.getState();
                }

                appearance.applyToPaint(context, this.a, this.b);
                this.d = true;
            }

            n.b callback = (n.b)this.e.get();
            if (callback != null) {
                callback.a();
                callback.onStateChange(callback.getState());
            }

        }
    }

    public void i(boolean dirty) {
        this.d = dirty;
    }

    public void j(Context context) {
        this.f.applyToPaint(context, this.a, this.b);
    }

    public interface b {
        void a();

        boolean onStateChange(int[] state);

        int[] getState();
    }
}
