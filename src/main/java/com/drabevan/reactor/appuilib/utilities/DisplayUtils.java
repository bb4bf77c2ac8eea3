package com.drabevan.reactor.appuilib.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static display helpers: unit conversion, the loading dialog, keyboard handling, meeting code
 * formatting, text clean-up, link detection and the rows of plain and LaTeX segments.
 */
public class DisplayUtils {

  /** Web addresses linked in discussion messages. */
  public static final Pattern LINK_PATTERN = Patterns.WEB_URL;

  /**
   * Show and hide find the single loading dialog by this tag.
   */
  private static final String LOADING_TAG = "DisplayUtils.loading";

  // A meeting code is shown as groups of three digits, e.g. 123-456-789: at most 9 digits, 11 chars.
  private static final int CODE_GROUP = 3;
  private static final int CODE_MAX_DIGITS = 9;

  // LaTeX segments are written between $$...$$ or $...$.
  private static final Pattern SEGMENT_PATTERN = Pattern.compile("\\$\\$([^$]+)\\$\\$|\\$([^$]+)\\$");

  private DisplayUtils() {
  }

  public static int dpToPx(Context context, int dp) {
    // The result is rounded to the nearest pixel: 16dp at density 2.625 gives 42px.
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  // Loading dialog: one non-cancelable MessageDialogFragment under a fixed tag; the loading and
  // progress names share it.

  public static void showProgress(FragmentManager manager, String message) {
    // If a dialog already exists under the tag, the show is skipped, so repeated calls never stack
    // dialogs.
    if (manager == null || manager.findFragmentByTag(LOADING_TAG) != null) {
      return;
    }
    try {
      MessageDialogFragment.createWithMessage(message).show(manager, LOADING_TAG);
      // Run the add now, so a second show or a quick hide finds the dialog by its tag.
      manager.executePendingTransactions();
    } catch (IllegalStateException e) {
      // The manager is destroyed or has saved its state: nothing can be shown.
    }
  }

  public static void showProgress(FragmentManager manager) {
    showProgress(manager, null);
  }

  public static void hideProgress(FragmentManager manager) {
    if (manager == null) {
      return;
    }
    Fragment dialog = manager.findFragmentByTag(LOADING_TAG);
    // The instanceof check also covers a missing dialog; a fragment of another type under the tag
    // is left alone.
    if (dialog instanceof MessageDialogFragment) {
      try {
        ((MessageDialogFragment) dialog).dismiss();
      } catch (IllegalStateException e) {
        // The manager is destroyed or has saved its state; the dialog goes with it.
      }
    }
  }

  public static void showLoading(FragmentManager manager) {
    showProgress(manager);
  }

  public static void hideLoading(FragmentManager manager) {
    hideProgress(manager);
  }

  /** Clears the focus under the given view and hides the keyboard before the screen changes. */
  public static void prepareView(View view) {
    View focused = view.findFocus();
    if (focused != null) {
      focused.clearFocus();
    }
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /** True when the soft keyboard covers the lower part of the window holding the view. */
  public static boolean isKeyboardVisible(View rootView) {
    Rect visible = new Rect();
    rootView.getWindowVisibleDisplayFrame(visible);
    // Example: with a root height of 2400px and a visible bottom of 1500px, 900px is covered. Gaps
    // of 100dp or less, such as a navigation bar, do not count as the keyboard.
    int covered = rootView.getRootView().getHeight() - visible.bottom;
    return covered > dpToPx(rootView.getContext(), 100);
  }

  /** Groups the digits of a meeting code as typed: "1234567" gives "123-456-7". */
  public static String formatCode(String code) {
    String digits = normalizeCode(code);
    // Digits past the ninth are dropped: "1234567890" gives "123-456-789".
    if (digits.length() > CODE_MAX_DIGITS) {
      digits = digits.substring(0, CODE_MAX_DIGITS);
    }
    StringBuilder formatted = new StringBuilder();
    for (int i = 0; i < digits.length(); i++) {
      // A dash goes before every third digit except the first.
      if (i > 0 && i % CODE_GROUP == 0) {
        formatted.append('-');
      }
      formatted.append(digits.charAt(i));
    }
    return formatted.toString();
  }

  /** The plain code sent to the host: the digits only, without separators. */
  public static String normalizeCode(String code) {
    // Null gives "", so formatCode(null) returns "".
    return code == null ? "" : code.replaceAll("[^0-9]", "");
  }

  public static boolean isValidEmail(String email) {
    return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  /** Answer text as sent: control characters other than line breaks and tabs removed, then normalised. */
  public static String sanitize(String text) {
    if (text == null) {
      return null;
    }
    // Carriage returns are removed too, so "\r\n" becomes "\n"; trimming happens after the
    // removal.
    return normalizeText(text.replaceAll("[\\p{Cntrl}&&[^\\n\\t]]", ""));
  }

  /** Unicode NFC form without surrounding whitespace. */
  public static String normalizeText(String text) {
    if (text == null) {
      return null;
    }
    return Normalizer.normalize(text, Normalizer.Form.NFC).trim();
  }

  public static String encode(String value) throws UnsupportedEncodingException {
    // Uses form encoding, so a space becomes '+', not "%20".
    return URLEncoder.encode(value, "UTF-8");
  }

  // Segmented text: plain text with LaTeX segments between $ signs.

  public static boolean needsSegmentedLayout(String text) {
    return text != null && SEGMENT_PATTERN.matcher(text).find();
  }

  /**
   * Splits the text into alternating segments: even indexes are plain text, odd indexes the LaTeX
   * source without its delimiters. "a $x^2$ b" gives {"a ", "x^2", " b"}.
   */
  public static String[] splitSegments(String text) {
    List<String> segments = new ArrayList<>();
    Matcher matcher = SEGMENT_PATTERN.matcher(text);
    int last = 0;
    // The plain text before each match is added first, then the formula. The tail is always added,
    // so "$x$" gives {"", "x", ""}.
    while (matcher.find()) {
      segments.add(text.substring(last, matcher.start()));
      // Group 1 is set for $$...$$ and group 2 for $...$; the double form is listed first so that
      // its text is matched.
      segments.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
      last = matcher.end();
    }
    segments.add(text.substring(last));
    return segments.toArray(new String[0]);
  }

  /**
   * Replaces the layout's children with one view per segment: a TextView for plain text and a
   * LatexTextView for LaTeX, both at the given size in sp; plain text is bold when asked.
   */
  public static void addSegmentViews(FlexboxLayout layout, String[] segments, int textSizeSp, boolean bold) {
    layout.removeAllViews();
    Context context = layout.getContext();
    for (int i = 0; i < segments.length; i++) {
      String segment = segments[i];
      // Empty segments are skipped, but i still counts them, so even and odd indexes keep marking
      // plain text and LaTeX.
      if (segment.isEmpty()) {
        continue;
      }
      if (i % 2 == 1) {
        LatexTextView latexView = new LatexTextView(context);
        // The size is converted to pixels for LatexTextView, while the TextView below is given the
        // SP unit directly.
        latexView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        latexView.setLatex(segment, latexView.getCurrentTextColor());
        // The formula is drawn, not laid out as text, so the view is made as wide as the render.
        latexView.setMinimumWidth(latexView.getRenderWidth() + latexView.getPaddingLeft() + latexView.getPaddingRight());
        layout.addView(latexView);
      } else {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (bold) {
          // Keeps the current typeface family and only adds bold.
          textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        textView.setText(segment);
        layout.addView(textView);
      }
    }
  }

  public static boolean hasTags(String text) {
    return needsSegmentedLayout(text);
  }

  public static String[] splitTags(String text) {
    return splitSegments(text);
  }

  public static void addTagViews(FlexboxLayout layout, String[] segments, int textSizeSp, boolean bold) {
    addSegmentViews(layout, segments, textSizeSp, bold);
  }

  /** Tints the thumb with the color when checked; the track gets the color at half opacity. */
  public static void tintSwitch(SwitchMaterial switchView, int color) {
    // The first matching state wins, so checked must come before the empty set, which matches
    // every state.
    int[][] states = {{android.R.attr.state_checked}, {}};
    Drawable thumb = switchView.getThumbDrawable();
    if (thumb != null) {
      // mutate() keeps the tint from reaching other views that share the drawable's state.
      thumb.mutate().setTintList(new ColorStateList(states, new int[]{color, 0xFFECECEC}));
    }
    Drawable track = switchView.getTrackDrawable();
    if (track != null) {
      // Keeps the colour's RGB and sets its alpha to 0x80: 0xFF2196F3 becomes 0x802196F3.
      track.mutate().setTintList(new ColorStateList(states, new int[]{(color & 0x00FFFFFF) | 0x80000000, 0x42000000}));
    }
  }

  /** Skips matches that are part of an e-mail address (preceded by '@'). */
  public static class LinkMatchFilter implements Linkify.MatchFilter {
    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
      // Checking start == 0 first avoids reading before the start of the text.
      return start == 0 || s.charAt(start - 1) != '@';
    }
  }

  /** Gives links typed without a scheme an http:// prefix, as no scheme is passed to Linkify. */
  public static class LinkTransformFilter implements Linkify.TransformFilter {
    @Override
    public String transformUrl(Matcher match, String url) {
      // Locale.ROOT keeps the case folding independent of the device locale, so the scheme check
      // ignores case the same way on every device.
      String lower = url.toLowerCase(Locale.ROOT);
      if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtsp://")) {
        return url;
      }
      return "http://" + url;
    }
  }
}
