package com.privanix.internal;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Inflates a colour state list from its XML resource.
 */
public final class ColorStateListInflater {
    private ColorStateListInflater() {
    }

    /**
     * The theme resolves attribute references in the list from API 23; below that it is ignored.
     */
    public static ColorStateList createFromXml(Resources resources, XmlResourceParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // The three-argument createFromXml that takes a theme exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            return ColorStateList.createFromXml(resources, parser, theme);
        }
        // Attribute references in the list are not resolved on these versions, so the theme
        // argument goes unused.
        return ColorStateList.createFromXml(resources, parser);
    }
}
