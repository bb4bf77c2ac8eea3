/*
 * Animation evaluator that blends two packed ARGB colors. Red, green and blue are converted to
 * linear light with a 2.2 power curve, interpolated there, and converted back; alpha is
 * interpolated directly. getInstance hands out one shared instance, which is possible because
 * evaluate keeps no state.
 */
package com.privanix.internal;

import android.animation.TypeEvaluator;

public class GammaColorEvaluator implements TypeEvaluator<Integer> {

  private static final GammaColorEvaluator instance = new GammaColorEvaluator();

  public static GammaColorEvaluator getInstance() {
    return instance;
  }

  @Override
  public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
    // Masking after the shift removes sign extension, so an alpha byte of 0xFF reads as 1.0 rather
    // than a negative value.
    float startA = ((startValue >> 24) & 0xff) / 255.0f;
    float startR = ((startValue >> 16) & 0xff) / 255.0f;
    float startG = ((startValue >>  8) & 0xff) / 255.0f;
    float startB = ((startValue      ) & 0xff) / 255.0f;

    float endA =   ((endValue >> 24) & 0xff) / 255.0f;
    float endR =   ((endValue >> 16) & 0xff) / 255.0f;
    float endG =   ((endValue >>  8) & 0xff) / 255.0f;
    float endB =   ((endValue      ) & 0xff) / 255.0f;

    // a gamma of 2.2 is a good, but not exact, approximation
    startR = (float) Math.pow(startR, 2.2);
    startG = (float) Math.pow(startG, 2.2);
    startB = (float) Math.pow(startB, 2.2);

    endR = (float) Math.pow(endR, 2.2);
    endG = (float) Math.pow(endG, 2.2);
    endB = (float) Math.pow(endB, 2.2);

    // compute the interpolated color in linear space
    float a = startA + fraction * (endA - startA);
    float r = startR + fraction * (endR - startR);
    float g = startG + fraction * (endG - startG);
    float b = startB + fraction * (endB - startB);

    // convert back to gamma
    r = (float) Math.pow(r, 1.0 / 2.2);
    g = (float) Math.pow(g, 1.0 / 2.2);
    b = (float) Math.pow(b, 1.0 / 2.2);

    // convert back to 0..255
    a = Math.round(a * 255);
    r = Math.round(r * 255);
    g = Math.round(g * 255);
    b = Math.round(b * 255);

    // Worked example: opaque black to opaque white at fraction 0.5 gives 0.5 in linear light. Then
    // 0.5^(1/2.2) ≈ 0.7297, and 0.7297 × 255 ≈ 186, so the result is 0xFFBABABA. A plain sRGB
    // blend would give 0xFF808080 instead.
    return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
  }
}
