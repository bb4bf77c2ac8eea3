package com.privanix.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * A base {@link Resource} for {@link Drawable}s.
 *
 * @param <T> The type of {@link Drawable} wrapped by this class.
 */
public abstract class DrawableResource<T extends Drawable>
        implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // Null is rejected here, so drawable is never null in the other methods.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    /**
     * {@inheritDoc}
     *
     * <p>Prepares the wrapped {@link Bitmap} for drawing, if there is one.
     */
    @Override
    public void initialize() {
        final Bitmap bitmap;
        // Only bitmap drawables and GIFs (through their first frame) are prepared. Any other
        // drawable returns without doing work.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            bitmap = ((GifDrawable) drawable).getFirstFrame();
        } else {
            return;
        }

        bitmap.prepareToDraw();
    }

    /**
     * {@inheritDoc}
     *
     * @return A new {@link Drawable} from the {@link Drawable.ConstantState} of the wrapped
     * {@link Drawable}, or the wrapped {@link Drawable} itself if it has no constant state.
     */
    @Override
    public final T get() {
        @SuppressWarnings("unchecked")
        final Drawable.ConstantState constantState = drawable.getConstantState();
        // Without a constant state there is no way to make a copy, so every caller receives the
        // same instance.
        if (constantState == null) {
            return drawable;
        } else {
            @SuppressWarnings("unchecked")
            final T result = (T) constantState.newDrawable();
            return result;
        }
    }
}
