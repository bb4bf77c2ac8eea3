/*
 * Collects the app's colour resource ids as static fields, each copying one R.color id, so callers
 * can name colours through this class. The fields hold ids, not colour values; a colour still has
 * to be resolved through a Context or Resources, for example with
 * ColorStateListCompat.getColorStateList. The private constructor keeps the class from being
 * instantiated.
 */
package com.privanix.internal;

/**
 * Colour resource ids (theme colour roles and fixed colours).
 */
public final class ColorRes {
    /**
     * The fields are in alphabetical order of name, so a new colour belongs at its alphabetical
     * place.
     */
    public static final int altPrimary = R.color.alt_primary;
    public static final int bgSecondary = R.color.bg_secondary;
    /**
     * colorSnackbarBackground and snackbarBackground point to two separate resources; here neither
     * is an alias of the other.
     */
    public static final int colorSnackbarBackground = R.color.color_snackbar_background;
    public static final int defaultTextColor = R.color.default_text_color;
    public static final int dialogBackground = R.color.dialog_background;
    public static final int fillColorDefault = R.color.fill_color_default;
    public static final int inputTint = R.color.input_tint;
    public static final int inputUnderlineColor = R.color.input_underline_color;
    /**
     * The eight option colours are separate fields numbered 1 to 8, not an array, so code that
     * picks one by index has to map the index to a field itself.
     */
    public static final int optionColor1 = R.color.option_color1;
    public static final int optionColor2 = R.color.option_color2;
    public static final int optionColor3 = R.color.option_color3;
    public static final int optionColor4 = R.color.option_color4;
    public static final int optionColor5 = R.color.option_color5;
    public static final int optionColor6 = R.color.option_color6;
    public static final int optionColor7 = R.color.option_color7;
    public static final int optionColor8 = R.color.option_color8;
    public static final int overlayDark = R.color.overlay_dark;
    public static final int overlayLight = R.color.overlay_light;
    /**
     * The eight palette colours are likewise separate fields numbered 1 to 8 and apart from the
     * option colours.
     */
    public static final int paletteColor1 = R.color.palette_color1;
    public static final int paletteColor2 = R.color.palette_color2;
    public static final int paletteColor3 = R.color.palette_color3;
    public static final int paletteColor4 = R.color.palette_color4;
    public static final int paletteColor5 = R.color.palette_color5;
    public static final int paletteColor6 = R.color.palette_color6;
    public static final int paletteColor7 = R.color.palette_color7;
    public static final int paletteColor8 = R.color.palette_color8;
    public static final int primary = R.color.primary;
    public static final int primaryDark = R.color.primary_dark;
    /**
     * Alphabetical order puts rankThreeColor before rankTwoColor; by name the ranks are still one,
     * two and three.
     */
    public static final int rankOneColor = R.color.rank_one_color;
    public static final int rankThreeColor = R.color.rank_three_color;
    public static final int rankTwoColor = R.color.rank_two_color;
    public static final int secondary = R.color.secondary;
    public static final int snackbarAction = R.color.snackbar_action;
    public static final int snackbarBackground = R.color.snackbar_background;
    public static final int splitViewGrey = R.color.split_view_grey;
    public static final int tertiary = R.color.tertiary;
    public static final int textDisabledOverlay = R.color.text_disabled_overlay;
    public static final int textPlaceholder = R.color.text_placeholder;
    public static final int textPrimary = R.color.text_primary;
    public static final int textSecondary = R.color.text_secondary;
    public static final int trackColorDefault = R.color.track_color_default;
    public static final int wrongRed = R.color.wrong_red;

    private ColorRes() {
    }
}
