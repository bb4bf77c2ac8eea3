/*
 * Extends the meeting join screen with a discover button, a terms link and a collapsible sheet
 * that holds the saved project list. onActivityCreated finds these views and the child
 * ProjectListFragment. If that fragment is absent, it returns early and leaves the arrow and both
 * links without click handlers. After that, refresh and the arrow click keep the expanded flag and
 * the list view's height in step: 60 dp when collapsed, or listHeight when open. The discover and
 * terms taps open their pages through showPage.
 */
package com.teltevex.meetoo.project;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import com.privanix.internal.MeetingJoinFragment;
import com.google.android.material.button.MaterialButton;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.teltevex.meetoo.ProjectListFragment;
import com.teltevex.meetoo.WebViewDialogFragment;
import com.teltevex.meetoo.R;

public class MeetooJoinFragment extends MeetingJoinFragment
{

	protected ProjectListFragment projectListFragment;

	protected LinearLayout expandSheetContainer;

	protected AppCompatImageView sheetExpandArrow;

	protected boolean expanded = false;

	/**
	 * Adds a WebViewDialogFragment tagged with its class's canonical name. It then executes
	 * pending transactions, so the dialog is attached before this method returns rather than on a
	 * later pass.
	 */
	public void showPage(String path, String title, boolean showFullWebPage)
	{
		WebViewDialogFragment webViewDialogFragment = WebViewDialogFragment.newInstance(path, title, showFullWebPage);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(webViewDialogFragment,
				WebViewDialogFragment.class.getCanonicalName());
		transaction.commit();
		getActivity().getSupportFragmentManager().executePendingTransactions();
	}

    /**
     * The row count decides the sheet's state. With 0 rows the whole container is hidden. With 1
     * row the container shows but the arrow is INVISIBLE (it still takes its space), since there
     * is nothing to expand. With 2 or more rows the arrow shows too.
     */
    public void updateSheetVisibility()
    {
        if(projectListFragment.getListAdapter().getCount() == 0)
        {
            expandSheetContainer.setVisibility(View.GONE);
        }
        else
        {
            expandSheetContainer.setVisibility(View.VISIBLE);
        }

        if(projectListFragment.getListAdapter().getCount() <= 1 )
        {
            sheetExpandArrow.setVisibility(View.INVISIBLE);
        }
        else
        {
            sheetExpandArrow.setVisibility(View.VISIBLE);
        }

    }

	/**
	 * Updates the sheet after the saved list changed: an expanded sheet takes the new list's
	 * height, or collapses when one row is left (the arrow is then hidden).
	 */
	public void refresh()
	{
		if (projectListFragment != null)
		{
			updateSheetVisibility();
			if (expanded)
			{
				// An expanded sheet stays open only with two or more rows. For example, dropping
				// from 3 rows to 1 sets expanded to false and shrinks the list to 60 dp with the
				// expand-more icon.
				expanded = projectListFragment.getListAdapter().getCount() > 1;
				ViewGroup.LayoutParams lp = projectListFragment.getView().getLayoutParams();
				lp.height = expanded ? listHeight() : DisplayUtils.dpToPx(getContext(), 60);
				projectListFragment.getView().setLayoutParams(lp);
				sheetExpandArrow.setImageResource(expanded ? R.drawable.ic_expand_less_white_24dp : R.drawable.ic_expand_more_white_24dp);
			}
		}
	}

	/**
	 * The height of the whole list, estimated from the first row.
	 */
	protected int listHeight()
	{
		// Needs at least one row laid out in the list view, since every row's height is taken from
		// child 0, measured at its current width with unbounded height.
		int listItemWidthSpec = View.MeasureSpec.makeMeasureSpec(projectListFragment.getListView().getChildAt(0).getWidth(), View.MeasureSpec.EXACTLY);
		int listItemHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		int rowCount = projectListFragment.getListAdapter().getCount();
		int totalListHeight = 0;

		projectListFragment.getListView().getChildAt(0).measure(listItemWidthSpec, listItemHeightSpec);

		// estimate the full list height from the first row
		for (int i = 0; i < rowCount; i++)
		{
			// Each row adds the first row's measured height plus one divider. For example, 3 rows
			// of 48 px with 1 px dividers give 3 × 49 = 147 px, with a divider counted after the
			// last row too.
			totalListHeight += projectListFragment.getListView().getChildAt(0).getMeasuredHeight();
			totalListHeight += projectListFragment.getListView().getDividerHeight();
		}
		return totalListHeight;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		final MaterialButton discoverButton = getActivity().findViewById(R.id.discover_meetoo);
		discoverButton.setText(Html.fromHtml(getResources().getString(R.string.discover_meetoo_text)));
		final TextView termsView = getActivity().findViewById(R.id.view_terms_conditions);
		termsView.setText(Html.fromHtml(getResources().getString(R.string.terms_privacy_text)));

		expandSheetContainer = getActivity().findViewById(R.id.expand_sheet_container);
		sheetExpandArrow = getActivity().findViewById(R.id.sheet_expand_arrow);

		projectListFragment = (ProjectListFragment) getChildFragmentManager().findFragmentById(R.id.project_list_fragment);

		if (projectListFragment == null)
		{
			return;
		}

		updateSheetVisibility();

		sheetExpandArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{

				// The collapsed height is 60 dp converted to pixels, the same value refresh uses.
				final int collapsedHeight = DisplayUtils.dpToPx(getContext(), 60);
				ValueAnimator va = null;

				// Opening animates from the collapsed height to the estimated full list height.
				// Closing animates from the list's current height, so a sheet resized by refresh
				// still closes smoothly.
				if (!expanded)
				{
					int widthSpec = View.MeasureSpec.makeMeasureSpec(getView().getWidth(), View.MeasureSpec.EXACTLY);
					int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

					getView().measure(widthSpec, heightSpec);

					getView().getMeasuredHeight();

					va = ValueAnimator.ofInt(collapsedHeight, listHeight());

					sheetExpandArrow.setImageResource(R.drawable.ic_expand_less_white_24dp);
					expanded = true;
				}
				else
				{
					va = ValueAnimator.ofInt(projectListFragment.getView().getHeight(), collapsedHeight);
					sheetExpandArrow.setImageResource(R.drawable.ic_expand_more_white_24dp);
					expanded = false;
				}

				// On each frame of the 300 ms animation, the animated value is written into the
				// list view's layout height, and setLayoutParams triggers a new layout.
				va.setDuration(300);
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						Integer value = (Integer) animation.getAnimatedValue();
						ViewGroup.LayoutParams lp = projectListFragment.getView().getLayoutParams();
						lp.height = value;
						projectListFragment.getView().setLayoutParams(lp);
					}
				});
				va.start();
			}
		});

		discoverButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both links are disabled for 1000 ms after either one is tapped, so quick repeat
				// taps cannot stack several dialogs.
				discoverButton.setEnabled(false);
				termsView.setEnabled(false);
				showPage(getResources().getString(R.string.discover_meetoo_link), getResources().getString(R.string.discover_meetoo_title), true);
				discoverButton.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (discoverButton != null)
						{
							discoverButton.setEnabled(true);
						}
						if (termsView != null)
						{
							termsView.setEnabled(true);
						}
					}
				}, 1000);
			}
		});
		termsView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				discoverButton.setEnabled(false);
				termsView.setEnabled(false);
				// Unlike discover, the terms page is opened with showFullWebPage set to false.
				showPage(getResources().getString(R.string.terms_privacy_link), getResources().getString(R.string.terms_privacy_title), false);
				termsView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (discoverButton != null)
						{
							discoverButton.setEnabled(true);
						}
						if (termsView != null)
						{
							termsView.setEnabled(true);
						}
					}
				}, 1000);
			}
		});

	}
}
