package com.privanix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Resolves color state lists, caching inflated lists per context below API 23 where the platform
 * method is absent.
 */
@SuppressLint("RestrictedAPI")
public final class AppCompatColorResources {

  /**
   * One TypedValue per thread, reused so resolving a value does not allocate each time.
   */
  private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

  /**
   * Weak keys let a context be collected even while its cache entries remain.
   */
  private static final WeakHashMap<Context, SparseArray<AppCompatColorResources.CacheEntry>> cache = new WeakHashMap<>(0);

  private static final Object cacheLock = new Object();

  /**
   * Cache the color state list.
   *
   * @param context   must not be null.
   * @param resId     the resource id of the color state list.
   * @param csl       the color state list to cache.
   */
  private static void addToCache(Context context, int resId,
                                 ColorStateList csl) {
    // All cache reads and writes hold cacheLock, because WeakHashMap and SparseArray are not
    // synchronized.
    synchronized (cacheLock) {
      SparseArray<AppCompatColorResources.CacheEntry> entries = cache.get(context);

      if (entries == null) {
        entries = new SparseArray<>();
        cache.put(context, entries);
      }

      // The configuration at insert time is stored so that a later lookup can drop entries made
      // stale by a rotation or theme change.
      entries.append(resId, new AppCompatColorResources.CacheEntry(csl, context.getResources().getConfiguration()));
    }
  }

  /**
   * Return a cached color state list for the specific resource id which matches the given context's
   * configuration.
   *
   * @param context   Used for read the color state list, must not be null.
   * @param resId     The resource id of the color state list.
   * @return The cached color state list, or {@code null} if not in the cache.
   */
  private static ColorStateList getCachedColorStateList(Context context,
                                                        int resId) {
    synchronized (cacheLock) {
      final SparseArray<AppCompatColorResources.CacheEntry> entries = cache.get(context);

      if (entries != null && entries.size() > 0) {
        final AppCompatColorResources.CacheEntry entry = entries.get(resId);
        if (entry != null) {
          // Check the entry configuration matches the current device's
          if (entry.configuration.equals(context.getResources().getConfiguration())) {
            return entry.colorStateList;
          } else {
            // If the configuration doesn't match, remove it from the cache
            entries.remove(resId);
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns the color state list for the given resource id. Below API 23 inflated lists are
   * cached per context.
   *
   * @param context   Context used to resolve the color state list, must not be null.
   * @param resId     The resource id of the color state list.
   */
  public static ColorStateList getColorStateList(Context context, int resId) {
    // From API 23 the framework resolves and caches themed lists itself, so the local cache is
    // skipped.
    if (Build.VERSION.SDK_INT >= 23) {
      return context.getColorStateList(resId);
    }

    ColorStateList tintList = getCachedColorStateList(context, resId);
    if (tintList != null) {
      return tintList;
    }

    tintList = inflateColorStateList(context, resId);
    if (tintList != null) {
      addToCache(context, resId, tintList);
      return tintList;
    }
    // Plain colors and failed inflations fall through to the compat lookup and are never cached.
    return ColorStateListCompat.getColorStateList(context, resId);
  }

  public static Drawable getDrawable(Context context, int resId) {
    return androidx.appcompat.widget.ResourceManagerInternal.get().getDrawable(context, resId);
  }

  /**
   * Returns a {@link TypedValue} used for retrieving resource values from {@link Resources}.
   */
  private static TypedValue obtainTypedValue() {
    // Created lazily the first time each thread asks for one.
    TypedValue tv = typedValueHolder.get();
    if (tv == null) {
      tv = new TypedValue();
      typedValueHolder.set(tv);
    }
    return tv;
  }

  /**
   * Inflates a {@link ColorStateList} from XML.
   *
   * @param context The Context used to retrieve the colors' resources.
   * @param resId   The resource ID of the ColorStateList XML to inflate.
   *
   * @return A new color state list or {@code null} if the resource is a plain color or could not
   * be inflated into one
   */
  private static ColorStateList inflateColorStateList(Context context, int resId) {
    // Color literals make inflateColorStateList return null so the caller uses the compat path.
    if (isColorResource(context, resId)) {
      // Plain color values are not inflated here
      return null;
    }

    final Resources r = context.getResources();
    final XmlResourceParser xml = r.getXml(resId);
    try {
      return ColorStateListInflater.createFromXml(r, xml, context.getTheme());
    } catch (Exception e) {
      Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
      return null;
    }
  }

  /**
   * True only when the resolved value type lies in the TypedValue color int range; resolving
   * references follows them to the final value.
   */
  private static boolean isColorResource(Context context, int resId) {
    final Resources r = context.getResources();
    final TypedValue value = obtainTypedValue();

    // Try and resolve the resource
    r.getValue(resId, value, true);

    // Now return true if the type is any color type
    return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
        && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
  }


  /**
   * Pairs a cached list with the configuration it was inflated under.
   */
  private static class CacheEntry {

    final ColorStateList colorStateList;
    final Configuration configuration;

    CacheEntry(ColorStateList csl, Configuration config) {
      colorStateList = csl;
      configuration = config;
    }
  }
}
