package com.privanix.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Represents a text appearance, as defined in an Android {@code style} resource.
 *
 * <p>Text sizes are resolved immediately when reading the appearance resource; this object
 * should <em>not</em> be cached and reused across changes to the screen's resolution or density.
 */
public class TextAppearance {
  private static final String TAG = "TextAppearance";

  public final int fontFamilyType;
  public final int textStyle;

  private @Nullable Typeface typeface;
  private final int fontResId;
  private boolean fontLoaded;

  public final @Nullable String fontFamily;
  public final @Nullable ColorStateList textColor;
  public final @Nullable ColorStateList shadowColor;

  public final float shadowRadius;
  public final float shadowDx;
  public final float shadowDy;
  public final float textSize;

  /**
   * Reads every attribute in one pass and recycles the TypedArray at the end, so no attribute can
   * be read after construction.
   */
  public TextAppearance(Context context, int textAppearanceId) {
    fontLoaded = false;
    TypedArray values = context.obtainStyledAttributes(textAppearanceId, AttrIds.TextAppearance);
    // Converted to pixels with the current density at construction, which is why this object goes
    // stale when density changes; defaults to 0 when the attribute is absent.
    textSize = values.getDimension(AttrIds.TextAppearance_android_textSize, 0);
    textColor =
        TypedArrayHelper.getColorStateList(
            context, values, AttrIds.TextAppearance_android_textColor);
    TypedArrayHelper.getColorStateList(
        context, values, AttrIds.TextAppearance_android_textColorHint);
    TypedArrayHelper.getColorStateList(
        context, values, AttrIds.TextAppearance_android_textColorLink);
    textStyle = values.getInt(AttrIds.TextAppearance_android_textStyle, Typeface.NORMAL);
    // 1 selects the sans-serif family in resolveTypeface().
    fontFamilyType = values.getInt(AttrIds.TextAppearance_android_typeface, 1);
    // Check each fontFamily attribute in order of priority, and use the resId if one was
    // specified.
    int fontFamilyIndex =
        TypedArrayHelper.getResourceIndex(
            values,
            AttrIds.TextAppearance_fontFamily,
            AttrIds.TextAppearance_android_fontFamily);
    // 0 means no font resource was given; loadFont then reports the fallback typeface
    // synchronously.
    fontResId = values.getResourceId(fontFamilyIndex, 0);
    fontFamily = values.getString(fontFamilyIndex);
    values.getBoolean(AttrIds.TextAppearance_textAllCaps, false);
    shadowColor =
        TypedArrayHelper.getColorStateList(
            context, values, AttrIds.TextAppearance_android_shadowColor);
    shadowDx = values.getFloat(AttrIds.TextAppearance_android_shadowDx, 0);
    shadowDy = values.getFloat(AttrIds.TextAppearance_android_shadowDy, 0);
    shadowRadius = values.getFloat(AttrIds.TextAppearance_android_shadowRadius, 0);
    // This must stay after the last read; a recycled TypedArray cannot be used again.
    values.recycle();
  }

  /** Resolves and returns the {@link Typeface} specified by this appearance's family and style. */
  @Nullable
  public Typeface getTypeface() {
    // Only the family name and family type are used here; the font resource is never loaded by
    // this path.
    resolveTypeface();
    return typeface;
  }

  /**
   * Loads and returns the {@link Typeface} specified by this appearance, falling back to the
   * family and style attributes if the font resource cannot be loaded.
   *
   * @param context Android context
   * @return the loaded or resolved {@link Typeface}. The font resource is loaded synchronously.
   */
  @Nullable
  public Typeface fetchTypeface(Context context) {
    // After the first completed attempt, whether it succeeded or not, the cached typeface is
    // returned and the context is ignored.
    if (fontLoaded) {
      return typeface;
    }

    // A restricted context skips resource loading, so only the family and style attributes decide
    // the typeface.
    if (!context.isRestricted()) {
      try {
        typeface = FontLoader.getFont(context, fontResId);
        if (typeface != null) {
          // The loaded font is re-created with textStyle so bold or italic from the appearance
          // still applies.
          typeface = Typeface.create(typeface, textStyle);
        }
      } catch (UnsupportedOperationException | Resources.NotFoundException e) {
        // Ignored; the family and style attributes are used instead.
      } catch (Exception e) {
        Log.d(TAG, "Error loading font " + fontFamily, e);
      }
    }

    // resolveTypeface fills typeface only while it is null, so a successfully loaded font is kept.
    resolveTypeface();
    // Set even when loading failed, so later calls do not retry the font resource.
    fontLoaded = true;
    return typeface;
  }

  /**
   * Parses this {@link TextAppearance} appearance into the specified {@code paint}.
   *
   * <p>The paint is updated with the typeface, styles and text size.
   *
   * <p>Any {@code fontFamily} font will load asynchronously, the provided {@code paint} will be
   * updated upon load.
   *
   * @param context the {@link Context} the view is running in, through which it can access the
   *     current theme, resources, etc.
   * @param paint the {@link TextPaint} to apply the text appearance to.
   * @param callback the {@link FontRequestCallback} to call when the font retrieval has finished.
   */
  public void updateDrawState(
      Context context, final TextPaint paint, final FontRequestCallback callback) {
    // Check if the Typeface is available, use the fallback family (and not the one provided from
    // the font file) while we wait for the font load request.
    applyTypefaceToPaint(paint, getTypeface());
    // Wait for the font load request and set the correct family name on the paint.
    loadFont(
        context,
        new FontRequestCallback() {
          @Override
          public void onFontRetrieved(
              @NonNull Typeface typeface, boolean fontResolvedSynchronously) {
            // The font has loaded, set the font file typeface (rather than the fallback typeface).
            applyTypefaceToPaint(paint, typeface);
            // Notify the original callback.
            callback.onFontRetrieved(typeface, fontResolvedSynchronously);
          }

          @Override
          public void onFontRetrievalFailed(int reason) {
            // The font retrieval has failed, notify the original callback.
            callback.onFontRetrievalFailed(reason);
          }
        });
  }

  public void loadFont(Context context, final @NonNull FontRequestCallback callback) {
    if (FeatureFlags.isEnabled()) {
      fetchTypeface(context);
    } else {
      resolveTypeface();
    }

    // With no font resource there is nothing to request, and the callback fires synchronously
    // below.
    if (fontResId == 0) {
      fontLoaded = true;
    }
    if (fontLoaded) {
      callback.onFontRetrieved(typeface, true /* fontResolvedSynchronously */);
      return;
    }

    try {
      // Each outcome below sets fontLoaded, so later calls answer synchronously with the stored
      // typeface.
      FontLoader.requestFont(
          context,
          fontResId,
          new FontLoader.Callback() {
            @Override
            public void onError(int code) {
              fontLoaded = true;
              callback.onFontRetrievalFailed(code);
            }

            @Override
            public void onSuccess(Typeface result) {
              typeface = Typeface.create(result, textStyle);
              fontLoaded = true;
              callback.onFontRetrieved(typeface, false);
            }
          },
          null);
    } catch (Resources.NotFoundException e) {
      fontLoaded = true;
      callback.onFontRetrievalFailed(1);
    } catch (Exception e) {
      Log.d(TAG, "Error loading font " + fontFamily, e);
      fontLoaded = true;
      callback.onFontRetrievalFailed(-3);
    }
  }

  public void applyToPaint(Context context, TextPaint paint, FontRequestCallback callback) {
    applyTextAppearance(context, paint, callback);

    // The colour is chosen for the paint's current drawableState; with no textColor the paint is
    // drawn black.
    paint.setColor(
        textColor != null ? textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()) : Color.BLACK);

    // With no shadowColor the shadow layer is transparent, so no shadow is visible.
    paint.setShadowLayer(
        shadowRadius,
        shadowDx,
        shadowDy,
        shadowColor != null
            ? shadowColor.getColorForState(
                paint.drawableState, shadowColor.getDefaultColor())
            : Color.TRANSPARENT);
  }

  public void applyTextAppearance(
      Context context, final TextPaint paint, final FontRequestCallback callback) {
    // With the flag on, the font is loaded synchronously and callback is never invoked.
    if (FeatureFlags.isEnabled()) {
      Typeface tf = fetchTypeface(context);
      applyTypefaceToPaint(paint, tf);
      return;
    }
    updateDrawState(context, paint, callback);
  }

  public void applyTypefaceToPaint(TextPaint tp, Typeface typeface) {
    tp.setTypeface(typeface);
    // typeface must not be null. fake holds requested styles the typeface lacks; e.g. BOLD_ITALIC
    // (3) on a BOLD (1) typeface gives 2, so only the skew is applied.
    int fake = textStyle & ~typeface.getStyle();
    tp.setFakeBoldText((fake & Typeface.BOLD) != 0);
    // A negative skew draws upright glyphs slanted, giving a synthetic italic.
    tp.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
    tp.setTextSize(textSize);
  }

  private void resolveTypeface() {
    // A family name takes precedence over fontFamilyType.
    if (typeface == null && fontFamily != null) {
      typeface = Typeface.create(fontFamily, textStyle);
    }

    // We may have a reference to a font family instead.
    if (typeface == null) {
      // 1 is sans-serif, 2 serif, 3 monospace; any other value falls back to the default family.
      switch (fontFamilyType) {
        case 1:
          typeface = Typeface.SANS_SERIF;
          break;
        case 2:
          typeface = Typeface.SERIF;
          break;
        case 3:
          typeface = Typeface.MONOSPACE;
          break;
        case 0:
        default:
          typeface = Typeface.DEFAULT;
          break;
      }

      // The style is applied to the base family chosen above.
      typeface = Typeface.create(typeface, textStyle);
    }
  }
}
