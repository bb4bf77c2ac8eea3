// Stand-in for com.google.android.material (material's internal ViewUtils): only what the project
// calls, built on the platform View API.
package com.google.android.material.internal;

import android.view.View;
import android.view.ViewParent;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** The sum of the elevations of every ancestor view of view. */
    public static float getParentAbsoluteElevation(View view) {
        float elevation = 0;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            elevation += ((View) parent).getElevation();
        }
        return elevation;
    }
}
