/*
 * Variant of WebViewDialogFragment whose toolbar is restyled with the current theme colours, both
 * when its view is built and whenever refreshTheme is called.
 */
package com.teltevex.meetoo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.teltevex.meetoo.R;

public class ToolbarWebViewDialogFragment extends WebViewDialogFragment implements Themeable {
    /**
     * Same setup as the parent's newInstance: a no-title style, then the URL, title and
     * bottom-toolbar flag stored in fields, which the parent saves across recreation.
     */
    public static ToolbarWebViewDialogFragment newInstance2(String url, String title, boolean enableBottomToolbar) {
        ToolbarWebViewDialogFragment dialogFragment =
                new ToolbarWebViewDialogFragment();

        dialogFragment.setStyle(
                androidx.fragment.app.DialogFragment.STYLE_NO_TITLE,
                R.style.Theme_SDKTheme);
        dialogFragment.setUrl(url);
        dialogFragment.setPageTitle(title);
        dialogFragment.setEnableBottomToolbar(enableBottomToolbar);

        return dialogFragment;
    }

    @Override
    public void refreshTheme() {
        // Does nothing before the view exists or after it has been destroyed.
        View view = getView();
        if (view == null)
            return;

        ThemeColors.styleToolbar((Toolbar) view.findViewById(R.id.webview_toolbar), getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Styling runs after the parent has set its own toolbar colour, so the theme colour
        // replaces it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ThemeColors.styleToolbar((Toolbar) view.findViewById(R.id.webview_toolbar), getContext());
        return view;
    }
}
