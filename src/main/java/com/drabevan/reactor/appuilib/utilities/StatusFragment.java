/*
 * Displays a status screen with a title, text, icon, loading indicator, and primary and back
 * buttons. The loading and empty flags and the stored status text decide what is visible, but the
 * setters only store values. showStatus, refreshTheme and onCreateView apply them to the views,
 * and updateViews runs after the text is set, so the flags override it. The host must implement
 * ProjectControllerInterface or onAttach throws; ProfileEditListener is optional. Both references
 * are dropped on detach.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.privanix.internal.DrawableRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ProfileEditListener;
import com.privanix.internal.ProjectControllerInterface;
import com.privanix.internal.ResourceIds;
import com.privanix.internal.StringRes;

/**
 * Use this to show a status screen.
 */

public class StatusFragment extends Fragment implements Themeable {

  protected ProfileEditListener callback;
  protected ProjectControllerInterface controller;
  protected boolean empty = false;
  protected boolean loading = false;
  /**
   * Shared by both buttons, so a click on either one blocks the other for the lock period.
   */
  protected boolean clickLocked = false;
  /**
   * Kept so that text set before the view exists is applied by onCreateView.
   */
  private String statusText;


  protected void bindClicks(View v) {
    v.findViewById(ResourceIds.primaryButton).setOnClickListener(clickListener);
    v.findViewById(ResourceIds.backButton).setOnClickListener(clickListener);
  }

  // Click handler, locked for a second after each click
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // A second tap within 1000 ms is dropped. For example, primary at 0 ms and back at 500 ms
      // runs only the primary action, while back at 1200 ms runs. The lock is taken even when the
      // primary action is skipped because the screen is empty.
      if (!clickLocked) {
        clickLocked = true;

        int id = v.getId();

        if (id == ResourceIds.primaryButton) {

          // Disabled when empty
          if (!empty) {
            if (callback != null) callback.onPrimaryAction();
          }
        } else if (id == ResourceIds.backButton) {
          controller.goBack();
        }

        v.postDelayed(new Runnable() {
          @Override
          public void run() {
            clickLocked = false;
          }
        }, 1000L);
      }
    }
  };

  /**
   * With loading and empty both set, or with empty alone, the empty icon is shown and the spinner
   * and text are hidden. Loading alone shows the spinner and text and keeps the icon. Neither flag
   * hides the spinner, shows the text and keeps the icon. The back icon is optional.
   */
  protected void updateViews(View v) {

    ImageView iconView = v.findViewById(ResourceIds.statusIcon);
    ImageView loadingView = v.findViewById(ResourceIds.loadingIcon);

    loadingView.setColorFilter(ThemeColors.getThemeColor(getContext(), 2), PorterDuff.Mode.MULTIPLY);

    TextView statusTextView = v.findViewById(ResourceIds.statusText);

    if (loading && empty) {
      loadingView.setVisibility(View.GONE);
      iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.emptyIcon, null));
      statusTextView.setVisibility(View.GONE);
    } else if (loading) {
      loadingView.setVisibility(View.VISIBLE);

      statusTextView.setVisibility(View.VISIBLE);
    } else if (empty) {
      loadingView.setVisibility(View.GONE);
      iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.emptyIcon, null));
      statusTextView.setVisibility(View.GONE);
    } else {
      loadingView.setVisibility(View.GONE);
      statusTextView.setVisibility(View.VISIBLE);
    }


    iconView.setColorFilter(ThemeColors.getThemeColor(getContext(), 7), PorterDuff.Mode.MULTIPLY);

    // Update the back icon, too
    ImageView imageView = v.findViewById(ResourceIds.backIcon);

    if (imageView != null) imageView.setColorFilter(ThemeColors.getThemeColor(getContext(), 7), PorterDuff.Mode.MULTIPLY);
  }


  public StatusFragment() {
  }


  /**
   * Takes effect only at the next refreshTheme, showStatus or onCreateView.
   */
  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    refreshTheme();
  }

  public void setEmpty(boolean empty) {
    this.empty = empty;
  }

  public void setStatusText(String status) {
    showStatus(status, getView());
  }

  /**
   * A null status changes nothing on screen. An empty string shows the empty title and icon and
   * hides the text. The refreshTheme that follows can override this: with empty set, a non-empty
   * status still ends with its text hidden and the empty icon.
   */
  public void showStatus(String status, View v) {

    statusText = status;

    if (v != null && statusText != null) {

      TextView titleView = v.findViewById(ResourceIds.statusTitle);
      TextView statusTextView = v.findViewById(ResourceIds.statusText);
      ImageView statusIcon = v.findViewById(ResourceIds.statusIcon);

      if ("".equals(statusText)) {
        titleView.setText(StringRes.emptyTitle);
        statusTextView.setVisibility(View.GONE);
        statusIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.emptyIcon, null));
      } else {
        titleView.setText(StringRes.statusTitle);
        statusTextView.setText(statusText);
        statusTextView.setVisibility(View.VISIBLE);
        statusIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.statusIcon, null));
      }

      refreshTheme();
    }
  }


  /**
   * Joins the non-empty parts with one space: ("Saving", "3 items") gives "Saving 3 items", (null,
   * "B") gives "B", and two empty parts give "", which shows the empty state.
   */
  public void setStatusParts(String part1, String part2) {

    String totalText = "";

    if (part1 != null && !"".equals(part1)) {
      totalText += part1;
    }

    if (part2 != null && !"".equals(part2)) {


      if (!"".equals(totalText)) {
        totalText += " ";
      }

      totalText += part2;
    }

    setStatusText(totalText);
  }

  @Override
  public void refreshTheme() {

    View v = getView();

    if (v == null) return;

    updateViews(v);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof ProfileEditListener) {
      callback = (ProfileEditListener) context;
    }


    if (context instanceof ProjectControllerInterface) {
      controller = (ProjectControllerInterface) context;
    } else {
      throw new RuntimeException(context.toString()
        + " must implement ProjectControllerInterface");
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(LayoutRes.statusLayout, container, false);

    // getView() is still null here, so the refreshTheme inside showStatus does nothing and the
    // updateViews call below applies the flags instead.
    showStatus(statusText, v);

    bindClicks(v);

    updateViews(v);

    return v;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callback = null;
    controller = null;
  }
}
