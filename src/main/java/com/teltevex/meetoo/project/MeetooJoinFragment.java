package com.teltevex.meetoo.project;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.x;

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

	public void showPage(String path, String title, boolean showFullWebPage)
	{
		WebViewDialogFragment webViewDialogFragment = WebViewDialogFragment.newInstance(path, title, showFullWebPage);
		x transaction = k().C0().l();
		transaction.d(webViewDialogFragment,
				WebViewDialogFragment.class.getCanonicalName());
		transaction.h();
		// Pending transactions are executed at once so the dialog is shown before this method
		// returns.
		k().C0().e0();
	}

    /**
     * The sheet is hidden with no projects, and the expand arrow only appears when there are at
     * least two rows; INVISIBLE keeps its layout space.
     */
    public void updateSheetVisibility()
    {
        if(projectListFragment.N1().getCount() == 0)
        {
            expandSheetContainer.setVisibility(View.GONE);
        }
        else
        {
            expandSheetContainer.setVisibility(View.VISIBLE);
        }

        if(projectListFragment.N1().getCount() <= 1 )
        {
            sheetExpandArrow.setVisibility(View.INVISIBLE);
        }
        else
        {
            sheetExpandArrow.setVisibility(View.VISIBLE);
        }

    }

	@Override
	public void j0(Bundle savedInstanceState)
	{
		super.j0(savedInstanceState);
		final MaterialButton discoverButton = k().findViewById(R.id.discover_meetoo);
		discoverButton.setText(Html.fromHtml(J().getString(R.string.discover_meetoo_text)));
		final TextView termsView = k().findViewById(R.id.view_terms_conditions);
		termsView.setText(Html.fromHtml(J().getString(R.string.terms_privacy_text)));

		expandSheetContainer = k().findViewById(R.id.expand_sheet_container);
		sheetExpandArrow = k().findViewById(R.id.sheet_expand_arrow);

		projectListFragment = (ProjectListFragment) s().h0(R.id.project_list_fragment);

		// Without the list fragment, no click handlers are bound and the sheet and buttons stay
		// inert.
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

				// 60dp is the collapsed sheet height and the target of every collapse.
				final int collapsedHeight = DisplayUtils.dpToPx(t(), 60);
				ValueAnimator va = null;

				if (!expanded)
				{
					int widthSpec = View.MeasureSpec.makeMeasureSpec(R().getWidth(), View.MeasureSpec.EXACTLY);
					int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

					R().measure(widthSpec, heightSpec);

					R().getMeasuredHeight();

					// Only the first visible row is measured, so this requires at least one child;
					// the arrow is visible only when there are two or more rows.
					int listItemWidthSpec = View.MeasureSpec.makeMeasureSpec(projectListFragment.O1().getChildAt(0).getWidth(), View.MeasureSpec.EXACTLY);
					int listItemHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

					int rowCount = projectListFragment.N1().getCount();
					int totalListHeight = 0;

					projectListFragment.O1().getChildAt(0).measure(listItemWidthSpec, listItemHeightSpec);

					// estimate the full list height from the first row
					for (int i = 0; i < rowCount; i++)
					{
						totalListHeight += projectListFragment.O1().getChildAt(0).getMeasuredHeight();
						totalListHeight += projectListFragment.O1().getDividerHeight();
					}

					va = ValueAnimator.ofInt(collapsedHeight, totalListHeight);

					sheetExpandArrow.setImageResource(R.drawable.ic_expand_less_white_24dp);
					expanded = true;
				}
				else
				{
					// Collapse starts from the current height so a partly animated sheet shrinks
					// smoothly from where it is.
					va = ValueAnimator.ofInt(projectListFragment.R().getHeight(), collapsedHeight);
					sheetExpandArrow.setImageResource(R.drawable.ic_expand_more_white_24dp);
					expanded = false;
				}

				va.setDuration(300);
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						Integer value = (Integer) animation.getAnimatedValue();
						ViewGroup.LayoutParams lp = projectListFragment.R().getLayoutParams();
						// Each frame writes the height into the list's layout params;
						// setLayoutParams is needed to trigger a new layout.
						lp.height = value;
						projectListFragment.R().setLayoutParams(lp);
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
				// Both links are disabled for one second so a double tap cannot add two dialogs.
				discoverButton.setEnabled(false);
				termsView.setEnabled(false);
				showPage(J().getString(R.string.discover_meetoo_link), J().getString(R.string.discover_meetoo_title), true);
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
				showPage(J().getString(R.string.terms_privacy_link), J().getString(R.string.terms_privacy_title), false);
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
