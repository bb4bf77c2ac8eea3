// Stand-in for androidx.appcompat (appcompat's ResourceManagerInternal): only what the project calls,
// built on the platform's resource loading.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceManagerInternal {
    private static ResourceManagerInternal instance;

    private ResourceManagerInternal() {
    }

    public static synchronized ResourceManagerInternal get() {
        if (instance == null) {
            instance = new ResourceManagerInternal();
        }
        return instance;
    }

    /** The drawable for the resource id, themed with the context's theme. */
    public Drawable getDrawable(Context context, int resId) {
        // Applies none of appcompat's drawable tinting.
        return context.getDrawable(resId);
    }
}
