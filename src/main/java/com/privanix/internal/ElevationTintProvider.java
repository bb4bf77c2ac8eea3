/*
 * Reads tint settings and display density from the theme once, then blends colors that match the
 * theme's base color toward a tint color, by a factor that grows with the argument. applyTint
 * applies the enable flag and base-color check; blendColor skips both.
 */
package com.privanix.internal;

import android.content.Context;
import android.graphics.Color;

public class ElevationTintProvider {
    private final float density;
    private final int baseColor;
    private final int targetColor;
    private final boolean tintEnabled;

    public ElevationTintProvider(Context context) {
        this.tintEnabled = ThemeBooleans.resolveBoolean(context, ThemeAttrs.tintEnabled, false);
        this.targetColor = ThemeColors.resolveColor(context, ThemeAttrs.tintColor, 0);
        this.baseColor = ThemeColors.resolveColor(context, ThemeAttrs.baseColor, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    // Logarithmic curve over the value in dp, capped at 1.
    public float computeBlendFactor(float contrastRatio) {
        // A zero density would divide by zero, and non-positive inputs give a factor of 0.
        if (this.density <= 0.0f || contrastRatio <= 0.0f) {
            return 0.0f;
        }
        float log = (float) Math.log1p(contrastRatio / this.density);
        // With the argument equal to density, log1p(1)≈0.693 gives (3.12+2)/100≈0.051.
        return Math.min(((log * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }

    public int blendColor(int color, float contrastRatio) {
        float blendFactor = computeBlendFactor(contrastRatio);
        int alpha = Color.alpha(color);
        // Blends the fully opaque color, then restores the original alpha so transparency is kept.
        return ColorAlpha.setAlpha(ThemeColors.blend(ColorAlpha.setAlpha(color, 255), this.targetColor, blendFactor), alpha);
    }

    public int applyTint(int color, float contrastRatio) {
        return (this.tintEnabled && isBaseColor(color)) ? blendColor(color, contrastRatio) : color;
    }

    private boolean isBaseColor(int color) {
        // Only the input's alpha is forced to 255, so its transparency never prevents a match.
        return ColorAlpha.setAlpha(color, 255) == this.baseColor;
    }

    public boolean isTintEnabled() {
        return this.tintEnabled;
    }
}
