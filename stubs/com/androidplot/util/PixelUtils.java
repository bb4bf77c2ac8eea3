// Stand-in for com.androidplot.util.PixelUtils (androidplot is not served here): unit conversion with the
// system display metrics, so no init(Context) is needed.
package com.androidplot.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixelUtils {
    public static float spToPix(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static float dpToPix(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
