/*
 * Provides the TextAppearance styleable array and the index of each of its attributes, for reading
 * text appearance values from styled attributes.
 */
package com.privanix.internal;

/**
 * Styleable ids of the text appearance attributes (res/values/attrs_internal.xml).
 */
public final class AttrIds {
    /**
     * The attribute array to pass when obtaining styled attributes. The int constants below are
     * indexes into the resulting TypedArray, not attribute ids.
     */
    public static final int[] TextAppearance = R.styleable.TextAppearance;
    public static final int TextAppearance_android_textSize = R.styleable.TextAppearance_android_textSize;
    public static final int TextAppearance_android_textColor = R.styleable.TextAppearance_android_textColor;
    public static final int TextAppearance_android_textColorHint = R.styleable.TextAppearance_android_textColorHint;
    public static final int TextAppearance_android_textColorLink = R.styleable.TextAppearance_android_textColorLink;
    public static final int TextAppearance_android_textStyle = R.styleable.TextAppearance_android_textStyle;
    public static final int TextAppearance_android_typeface = R.styleable.TextAppearance_android_typeface;
    /**
     * Without the android prefix this is the app-namespace fontFamily attribute. The next constant
     * is the platform android:fontFamily, and each has its own index.
     */
    public static final int TextAppearance_fontFamily = R.styleable.TextAppearance_fontFamily;
    public static final int TextAppearance_android_fontFamily = R.styleable.TextAppearance_android_fontFamily;
    public static final int TextAppearance_textAllCaps = R.styleable.TextAppearance_textAllCaps;
    /**
     * Shadow colour, horizontal and vertical offsets, and radius each have a separate index.
     */
    public static final int TextAppearance_android_shadowColor = R.styleable.TextAppearance_android_shadowColor;
    public static final int TextAppearance_android_shadowDx = R.styleable.TextAppearance_android_shadowDx;
    public static final int TextAppearance_android_shadowDy = R.styleable.TextAppearance_android_shadowDy;
    public static final int TextAppearance_android_shadowRadius = R.styleable.TextAppearance_android_shadowRadius;

    /**
     * Holds constants only and is never instantiated.
     */
    private AttrIds() {
    }
}
