/*
 * Turns a content view supplied by a subclass into a bottom sheet inside a CoordinatorLayout, with
 * a toggle view that flips it between collapsed and expanded and an icon that follows the state.
 * Subclasses provide the views through the four abstract getters. initialize() must run before any
 * other method, because it creates sheetBehavior, which collapse, expand, setPeekHeight and
 * dismiss all use. Changes made through setState clear focus, hide the soft keyboard first when it
 * is showing, adjust toolbar visibility and notify the optional listener. Changes the behavior
 * reports itself, drags included, only update the icon and, on collapse, hide the keyboard.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.privanix.internal.DrawableRes;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

abstract public class BaseBottomSheet implements Themeable {

  protected androidx.appcompat.app.AppCompatActivity activity;
  protected ViewGroup container;
  protected CoordinatorLayout coordinator;
  protected ImageView iconView;
  protected View sheetView;
  /**
   * When true, expanding through setState sets the toolbar to GONE; collapsing always makes a
   * non-null toolbar visible again.
   */
  protected boolean hideToolbarOnCollapse = false;
  protected Toolbar toolbar;
  /**
   * Optional; while null, setState notifies no one.
   */
  protected BottomSheetListener listener;
  protected BottomSheetBehavior sheetBehavior;
  protected View toggleView;

  public BaseBottomSheet(androidx.appcompat.app.AppCompatActivity activity, CoordinatorLayout coordinator, ViewGroup container, Toolbar toolbar) {
    this.activity = activity;
    this.container = container;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
  }


  public void collapse() {
    setState(BottomSheetBehavior.STATE_COLLAPSED);
  }

  public void expand() {
    setState(BottomSheetBehavior.STATE_EXPANDED);
  }

  /**
   * Subclasses override this to start collapsed; it picks both the first state applied in
   * initialize and the icon shown at start.
   */
  protected int getDefaultState() {
    return BottomSheetBehavior.STATE_EXPANDED;
  }

  abstract public ImageView getIconView();

  abstract public TextView getTitleView();

  abstract public View getContentView();

  abstract public View getToggleView();


  public void initialize() {

    sheetView = getContentView();

    toggleView = getToggleView();

    // Any state other than collapsed, such as expanded or mid-drag, leads to a collapse; only a
    // collapsed sheet is expanded.
    toggleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int newState = BottomSheetBehavior.STATE_COLLAPSED;

        // If it's collapsed
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
          newState = BottomSheetBehavior.STATE_EXPANDED;
        }

        setState(newState);
      }
    });

    getTitleView();

    iconView = getIconView();

    // The icon is chosen here from the default state because the state callback is registered only
    // at the end of initialize and does not see the first state.
    iconView.setImageDrawable(getIcon(getDefaultState() == BottomSheetBehavior.STATE_EXPANDED));

    // The primary theme tint is applied only when a toolbar was given; refreshTheme and the state
    // callback follow the same rule.
    if (toolbar != null) iconView.setColorFilter(ThemeColors.getPrimaryColor(activity), PorterDuff.Mode.SRC_ATOP);


    CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);

    BottomSheetBehavior<?> bottomSheetBehavior = new BottomSheetBehavior<>();

    layoutParams.setBehavior(bottomSheetBehavior);

    // The view must be added with the behavior in its layout params before
    // BottomSheetBehavior.from, which reads the behavior from those params and throws if there is
    // none.
    coordinator.addView(sheetView, layoutParams);

    sheetBehavior = BottomSheetBehavior.from(sheetView);


    // The collapsed height, which setPeekHeight also applies as the container's bottom margin.
    setPeekHeight(50);

    setState(getDefaultState());

    sheetBehavior.setBottomSheetCallback(createStateCallback());
  }

  @Override
  public void refreshTheme() {
    if (iconView != null && toolbar != null) iconView.setColorFilter(ThemeColors.getPrimaryColor(activity), PorterDuff.Mode.SRC_ATOP);
  }


  public Drawable getIcon(boolean expanded) {

    if (expanded) return ContextCompat.getDrawable(activity, DrawableRes.expandedIcon);

    return ContextCompat.getDrawable(activity, DrawableRes.collapsedIcon);
  }

  protected BottomSheetBehavior.BottomSheetCallback createStateCallback() {

    return new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onSlide(View view, float v) {

      }

      // Only expanded and collapsed are handled; dragging, settling and any other state leave the
      // icon as it was.
      @Override
      public void onStateChanged(View view, int state) {

        if (state == BottomSheetBehavior.STATE_EXPANDED) {

          if (iconView != null) {
            iconView.setImageDrawable(getIcon(true));
            if (toolbar != null) iconView.setColorFilter(ThemeColors.getPrimaryColor(activity), PorterDuff.Mode.SRC_ATOP);
          }

        } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {

          if (iconView != null) {
            iconView.setImageDrawable(getIcon(false));
            if (toolbar != null) iconView.setColorFilter(ThemeColors.getPrimaryColor(activity), PorterDuff.Mode.SRC_ATOP);
          }


          // A collapse caused by dragging does not go through setState, so focus is cleared and
          // the keyboard hidden here as well.
          View focusView = activity.getCurrentFocus();

          if (focusView != null) focusView.clearFocus();

          View rootView = activity.getWindow().getDecorView();

          if (DisplayUtils.isKeyboardVisible(rootView)) {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(sheetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
      }


    };
  }

  /**
   * Collapses through setState (toolbar shown, listener notified), sets the peek height to 0 so
   * the container's bottom margin also returns to 0, then detaches the sheet from the coordinator.
   */
  public void dismiss() {

    collapse();

    setPeekHeight(0);

    coordinator.removeView(sheetView);

    coordinator.requestLayout();
  }

  /**
   * The value from DisplayUtils.dpToPx is used both as the behavior's peek height and as the
   * container's bottom margin, so the container ends where the collapsed sheet begins. Needs
   * sheetBehavior, so it only works after initialize.
   */
  public void setPeekHeight(int height) {

    sheetBehavior.setPeekHeight(DisplayUtils.dpToPx(activity, height));

    if (container != null) {
      CoordinatorLayout.LayoutParams containerParams = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
      containerParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(activity, height));
    }
  }


  /**
   * Focus is always cleared first. If the keyboard is showing, it is hidden and the state change,
   * toolbar update and listener call run 150 ms later through a Handler; otherwise they run at
   * once in the branch below.
   */
  protected void setState(final int state) {


    View focusView = activity.getCurrentFocus();

    if (focusView != null) focusView.clearFocus();

    View rootView = activity.getWindow().getDecorView();

    if (DisplayUtils.isKeyboardVisible(rootView)) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

      try {
        imm.hideSoftInputFromWindow(sheetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        Handler handler = new Handler();

        // Give the keyboard time to hide before changing the sheet state
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            try {
              // Expanding sets the state before hiding the toolbar, while collapsing shows the
              // toolbar before setting the state; the immediate branch keeps the same order.
              if (state == BottomSheetBehavior.STATE_EXPANDED) {


                sheetBehavior.setState(state);
                if (hideToolbarOnCollapse && toolbar != null) toolbar.setVisibility(View.GONE);
                if (listener != null) listener.onExpanded();
              } else {
                // Make sure it's visible
                if (toolbar != null) toolbar.setVisibility(View.VISIBLE);
                sheetBehavior.setState(state);
                if (listener != null) listener.onCollapsed();
              }
            } catch (Exception ex) {
            }
          }
        }, 150);
      } catch (Exception ex) {
      }

    } else {
      // Without a visible keyboard the change is immediate.
      if (state == BottomSheetBehavior.STATE_EXPANDED) {
        sheetBehavior.setState(state);
        if (hideToolbarOnCollapse && toolbar != null) toolbar.setVisibility(View.GONE);
        if (listener != null) listener.onExpanded();
      } else {
        if (toolbar != null) toolbar.setVisibility(View.VISIBLE);
        sheetBehavior.setState(state);
        if (listener != null) listener.onCollapsed();
      }
    }
  }


  /**
   * Called only from setState, which covers expand, collapse, toggle clicks, initialize and
   * dismiss; state changes from dragging the sheet never reach it.
   */
  public interface BottomSheetListener {
    void onExpanded();

    void onCollapsed();
  }
}
