/*
 * Every operation except initializeStatic is passed the ViewHost it reads or changes. Radius,
 * elevation, maximum elevation and background colour each have a getter and a setter, while
 * minimum width and height are read-only.
 */
package com.privanix.internal;

import android.content.res.ColorStateList;

/**
 * Applies a card's radius, elevation and background colour to its host view.
 */
interface CardDelegate {
    void initializeStatic();

    void initialize(ViewHost host);

    void refresh(ViewHost host);

    float getRadius(ViewHost host);

    void setRadius(ViewHost host, float radius);

    float getElevation(ViewHost host);

    void setElevation(ViewHost host, float elevation);

    float getMaxElevation(ViewHost host);

    void setMaxElevation(ViewHost host, float maxElevation);

    float getMinWidth(ViewHost host);

    float getMinHeight(ViewHost host);

    ColorStateList getBackgroundColor(ViewHost host);

    void setBackgroundColor(ViewHost host, ColorStateList color);
}
