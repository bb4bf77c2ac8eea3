/*
 * Resolves integer color roles 1 to 10 to colors and applies them to toolbars, overscroll
 * drawables and Themeable objects. A role first checks the static override map filled by the
 * set...Override methods, then falls back to a fixed color resource; unknown roles and failures
 * give white. All state is static and shared process-wide: resetTheme clears it, and setThemeName
 * picks the primary role used by getPrimaryColor and getSurfaceColor.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.privanix.internal.ColorRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeColors
{
  // color strings that replace the resource color of a role
  private static final Map<Integer, String> colorOverrides = new HashMap<Integer, String>() {};

   // color role used as primary color, 6 for the dark theme and 2 otherwise
   private static int primaryColorRole = 2;

   /**
    * Only resets state; nothing is re-applied until applyTheme runs.
    */
   public static void resetTheme() {
     colorOverrides.clear();
     primaryColorRole = 2;
   }

   public static int getThemeColor(Context context, int role)
   {
     try {
       // An override string goes through Color.parseColor. One it can't parse throws, and the
       // catch returns white. Example: after setSecondaryOverride("#FF0000"), role 4 returns
       // opaque red.
       if (colorOverrides.get(role) != null) {
         return Color.parseColor(colorOverrides.get(role));
       }

       switch (role) {
         case 1:
           return ContextCompat.getColor(context, ColorRes.altPrimary);

         case 2:
           return ContextCompat.getColor(context, ColorRes.primary);

         case 3:
           return ContextCompat.getColor(context, ColorRes.bgSecondary);

         case 4:
           return ContextCompat.getColor(context, ColorRes.secondary);

         case 5:
           return ContextCompat.getColor(context, ColorRes.tertiary);

         case 6:
           return ContextCompat.getColor(context, ColorRes.primaryDark);

         case 7:
           return ContextCompat.getColor(context, ColorRes.textSecondary);

         case 8:
           return ContextCompat.getColor(context, ColorRes.textPlaceholder);

         case 9:
           return ContextCompat.getColor(context, ColorRes.textDisabledOverlay);

         case 10:
           return ContextCompat.getColor(context, ColorRes.textPrimary);

         // Roles outside 1 to 10, e.g. 0 or 11, give white.
         default:
           return ContextCompat.getColor(context, android.R.color.white);
       }
     } catch (Exception e) {
       Log.e("Theme", "Could not get theme color");
         return ContextCompat.getColor(context, android.R.color.white);
     }
   }

   public static int getPrimaryColor(Context context) {
     return getThemeColor(context, primaryColorRole);
   }

   public static int getSurfaceColor(Context context) {
     // The dark theme (primary role 6) takes overlayLight; any other theme takes overlayDark.
     return ContextCompat.getColor(context, primaryColorRole == 6 ? ColorRes.overlayLight : ColorRes.overlayDark);
   }

   /**
    * Tints the platform overscroll glow and edge drawables.
    * @param activity activity whose resources hold the drawables
    */
   public static void tintOverscroll(Activity activity) {
     try {
       // getIdentifier returns 0 for a missing drawable, and getDrawable(0) throws
       // Resources.NotFoundException, which the catch logs. Both drawables use role 3.
       int glowDrawableId = activity.getResources().getIdentifier("overscroll_glow", "drawable", "android");
       Drawable androidGlow = activity.getResources().getDrawable(glowDrawableId);
       if (androidGlow != null) {
         androidGlow.setColorFilter(getThemeColor(activity, 3), PorterDuff.Mode.SRC_ATOP);
       }

       int edgeDrawableId = activity.getResources().getIdentifier("overscroll_edge", "drawable", "android");
       Drawable androidEdge = activity.getResources().getDrawable(edgeDrawableId);
       if (androidEdge != null) {
         androidEdge.setColorFilter(getThemeColor(activity, 3), PorterDuff.Mode.SRC_ATOP);
       }
     } catch (Resources.NotFoundException e) {
       Log.e("App Theming", "Could not set color for overscroll effect");
     }
   }

  /**
   * Applies theme colors to the toolbar, the activity, the given navigator and all Themeable fragments
   * of the activity and their child fragments.
   * @param toolbar toolbar to style, may be null
   * @param tabNavigator navigator whose theme is refreshed
   * @param activity top-level activity
   */
  public static void applyTheme(Toolbar toolbar, Themeable tabNavigator, androidx.appcompat.app.AppCompatActivity activity) {
    if (toolbar != null) {
      styleToolbar(toolbar, activity);
    }

    // Makes the activity recreate its options menu, then the navigator re-tints its tabs.
    activity.supportInvalidateOptionsMenu();
    tabNavigator.refreshTheme();

    List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();

    if (fragmentList != null) {
      // Only top-level fragments and their direct children are visited. A Themeable tab fragment
      // may also have been refreshed by tabNavigator.refreshTheme above.
      for (Fragment f : fragmentList) {
        if (f instanceof Themeable) {
          ((Themeable) f).refreshTheme();
        }

        if (f.getChildFragmentManager().getFragments() != null) {
          for (Fragment childFragment : f.getChildFragmentManager().getFragments()) {
            if (childFragment instanceof Themeable) {
              ((Themeable) childFragment).refreshTheme();
            }
          }
        }
      }
    }
  }

  public static void styleToolbar(Toolbar toolbar, Context context) {
    // Title and navigation icon use the primary role (2, or 6 after setThemeName("dark")); the
    // background uses role 4.
    toolbar.setTitleTextColor(getPrimaryColor(context));

    toolbar.setBackgroundColor(getThemeColor(context, 4));
    if (toolbar.getNavigationIcon() != null) {
      toolbar.getNavigationIcon().setColorFilter(getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);
    }
  }

  public static void setPrimaryOverride(String color) {
    // Override keys are roles: primary 2, secondary 4, tertiary 5. The string is parsed only when
    // read.
    colorOverrides.put(2, color);
  }

  public static void setSecondaryOverride(String color) {
    colorOverrides.put(4, color);
  }

  public static void setTertiaryOverride(String color) {
    colorOverrides.put(5, color);
  }

  public static void setThemeName(String name) {
    // Any name other than "dark", null included, keeps role 2.
    primaryColorRole = "dark".equals(name) ? 6 : 2;
  }

   public static int getColor(Context context, int role)
   {
     // Same as getThemeColor, as is resolveColor below.
     return getThemeColor(context, role);
   }

   public static int resolveColor(Context context, int role)
   {
     return getThemeColor(context, role);
   }
}
