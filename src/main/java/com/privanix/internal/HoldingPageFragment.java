/*
 * Shows a holding page with an optional title and a date line, with the header coloured by the
 * current theme. Callers store the title and dates through the setters, which update the views at
 * once if the view exists; otherwise onCreateView applies the stored values after inflating. Both
 * update helpers return early on a null view, and they log and swallow any exception thrown while
 * finding views or reading the context, so the setters may be called before the fragment is
 * attached.
 */
package com.privanix.internal;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.Themeable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HoldingPageFragment extends Fragment implements Themeable {

    private Date startDate;
    private Date endDate;
    private String title;

    /**
     * The view does not exist yet here, so the setters only store the values and onCreateView
     * shows them later.
     */
    public static HoldingPageFragment newInstance(String title, Date startDate) {
        HoldingPageFragment fragment;

        fragment = new HoldingPageFragment();
        fragment.setTitle(title);
        fragment.setStartDate(startDate);

        return fragment;
    }

    private void setTitle(String title) {
        this.title = title;
        updateTitle(getView());
    }

    private void setStartDate(Date date) {
        startDate = date;
        updateStartDate(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(LayoutRes.holdingPage, container, false);
        updateViews(v);
        return v;
    }

    protected void updateViews(View v) {
        updateTitle(v);
        updateStartDate(v);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        refreshTheme();
    }

    /**
     * The date label is refreshed only when no start date is set, because updateStartDate gives a
     * start date precedence over the end date.
     */
    public void setTitleAndEndDate(String title, Date endDate) {
        this.title = title;
        this.endDate = endDate;
        updateTitle(getView());
        if (startDate == null) {
            updateStartDate(getView());
        }
    }

    public void setTitleAndStartDate(String title, Date startDate) {
        setTitle(title);
        setStartDate(startDate);
    }

    @Override
    public void refreshTheme() {
        View view = getView();

        // Before onCreateView, or after the view is destroyed, there is nothing to colour.
        if (view == null) {
            return;
        }

        ((TextView)view.findViewById(ResourceIds2.holdingPageHeader)).setTextColor(ThemeColors.getThemeColor(getContext(), 5));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateTitle(View v) {
        TextView title;

        if(v == null) {
            return;
        }

        try {
            title = (TextView) v.findViewById(ResourceIds2.holdingPageTitle);

            // A null title hides the title view instead of showing empty text.
            if (this.title != null) {
                title.setText(this.title);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            Log.d("Fragment: Holding page", "setting title, holdingpage not visible yet");
        }
    }

    // Shows the start date, or the end date when no start date is set.
    private void updateStartDate(View v) {
        TextView dateLabel;
        String labelStr;
        SimpleDateFormat df;

        if(v == null)
            return;

        try {
            labelStr = requireContext().getString(StringRes.HOLDING_PAGE_DATE_PREFIX);
            // The leading space separates the formatted date from the prefix string.
            df = new SimpleDateFormat(" HH:mm, d MMMM y");
            dateLabel = (TextView) v.findViewById(ResourceIds2.holdingPageDate);

            if (startDate != null) {
                labelStr += df.format(startDate);
            } else if (startDate == null && endDate != null) {
                labelStr += df.format(endDate);
            } else {
                // With neither date set, the label is hidden and keeps whatever text it had.
                dateLabel.setVisibility(View.GONE);
                return;
            }

            dateLabel.setText(labelStr);
            dateLabel.setVisibility(View.VISIBLE);
        } catch(Exception e) {
            Log.d("Fragment: Holding page", "setting start date, holdingpage not visible yet");
        }
    }
}
