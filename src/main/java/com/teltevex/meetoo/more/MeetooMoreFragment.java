/*
 * Shows a menu of profile, about, tips, exit and free sign-up rows and passes each tap to the host
 * activity. onAttach requires the host to implement ProfileEditListener, MoreFragmentListener and
 * MarketingListener, and throws a RuntimeException otherwise. bindClicks points every present row
 * at one shared listener, and updateViews tints the row icons with one theme color. The
 * clickLocked flag lets only one row action run per burst of taps.
 */
package com.teltevex.meetoo.more;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.privanix.internal.MarketingListener;
import com.privanix.internal.ProfileEditListener;
import com.drabevan.reactor.appuilib.utilities.StatusFragment;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.teltevex.meetoo.R;

public class MeetooMoreFragment extends StatusFragment implements Themeable
{

	private MoreFragmentListener moreListener;

	private MarketingListener marketingListener;

    /**
     * One listener serves all rows and dispatches on the view id. A tap that arrives while
     * clickLocked is set does nothing, so a double tap cannot open two screens.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {

			if (!clickLocked)
			{
				clickLocked = true;
				switch (view.getId()) {
					case R.id.more_profile_item:
						callback.openProfile();
						break;
					case R.id.more_about_item:
						// About asks for the full web page (true) and tips does not (false). Both
						// read their link and title from string resources.
						moreListener.openAbout(getResources().getString(R.string.discover_meetoo_link), getResources().getString(R.string.more_about_text), true);
						break;
	                case R.id.more_tips_item:
	                    moreListener.openTips(getResources().getString(R.string.more_tips_link), getResources().getString(R.string.more_tips_text), false);
	                    break;
					case R.id.more_exit_item:
						moreListener.onExit();
						break;
					case R.id.more_free_account_signup:
						marketingListener.showSignUp(true);
						break;
				}
			}
			// release the click lock after a short delay
			view.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					clickLocked = false;
				}
			}, 1000);
		}
	};

	@Override
	protected void bindClicks(View contentView)
	{
		// The profile and exit rows are looked up without a null check, so the layout must contain
		// them. The about, tips and sign-up rows are optional and are skipped when absent or GONE.
		contentView.findViewById(R.id.more_profile_item).setOnClickListener(clickListener2);

		// only bind the about item when it is present and not hidden
		View aboutItem = contentView.findViewById(R.id.more_about_item);
		if (aboutItem != null && aboutItem.getVisibility() != View.GONE)
		{
			aboutItem.setOnClickListener(clickListener2);
		}

        // only bind the tips item when it is present and not hidden
        View tipsItem = contentView.findViewById(R.id.more_tips_item);
        if (tipsItem != null && tipsItem.getVisibility() != View.GONE)
        {
            tipsItem.setOnClickListener(clickListener2);
        }

		contentView.findViewById(R.id.more_exit_item).setOnClickListener(clickListener2);

		View sign_up_box = contentView.findViewById(R.id.more_free_account_signup);
		if (sign_up_box != null && sign_up_box.getVisibility() != View.GONE)
			sign_up_box.setOnClickListener(clickListener2);
	}


	@Override
	protected void updateViews(View contentView)
	{
		super.updateViews(contentView);

		// All four icons use the same theme color index with MULTIPLY, which scales each drawable
		// pixel by that color.
		ImageView aboutIcon = (ImageView) contentView.findViewById(R.id.more_about_icon);
		if (aboutIcon != null)
		{
			aboutIcon.setColorFilter(ThemeColors.getThemeColor(getContext(), 6), PorterDuff.Mode.MULTIPLY);
		}

        ImageView tipsIcon = (ImageView) contentView.findViewById(R.id.more_tips_icon);
        if (tipsIcon != null)
        {
            tipsIcon.setColorFilter(ThemeColors.getThemeColor(getContext(), 6), PorterDuff.Mode.MULTIPLY);
        }

		// The profile icon is tinted without a null check, so the layout must provide it.
		ImageView profileIcon = (ImageView) contentView.findViewById(R.id.more_profile_icon);
		profileIcon.setColorFilter(ThemeColors.getThemeColor(getContext(), 6), PorterDuff.Mode.MULTIPLY);

		ImageView exitIcon = (ImageView) contentView.findViewById(R.id.more_exit_icon);
		if (exitIcon != null)
		{
			exitIcon.setColorFilter(ThemeColors.getThemeColor(getContext(), 6), PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The checks run in order, so a host lacking ProfileEditListener fails before the other
		// two interfaces are tested.
		if (activity instanceof ProfileEditListener)
		{
			this.callback = (ProfileEditListener) activity;
		}
		else
		{
			throw new RuntimeException(activity.toString() + " must implement ProfileControllerInterface");
		}
		if (activity instanceof MoreFragmentListener)
		{
			this.moreListener = (MoreFragmentListener) activity;
		}
		else
		{
			throw new RuntimeException(activity.toString() + " must implement moreFragmentInterationListener");
		}
		if (activity instanceof  MarketingListener){
			this.marketingListener = (MarketingListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement marketingFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Clearing these references keeps the fragment from holding on to the detached activity.
		this.moreListener = null;
		this.marketingListener = null;
	}
}
