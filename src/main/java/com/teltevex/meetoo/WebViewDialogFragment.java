/*
 * A dialog that shows a web page, with a caller-titled toolbar that closes it, a load progress bar
 * and optional account buttons. The factory stores the URL, title and bottom-toolbar flag in
 * fields. onSaveInstanceState writes them out, and onCreateView reads them back on recreation
 * before loading the URL. The host must implement MarketingFragmentInteractionListener, which
 * receives the account button clicks.
 */
package com.teltevex.meetoo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.privanix.internal.MarketingFragmentInteractionListener;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.teltevex.meetoo.R;

public class WebViewDialogFragment extends DialogFragment {
    /**
     * Kept in fields rather than fragment arguments, so they survive recreation only through
     * onSaveInstanceState and restoreState.
     */
    private String url;
    private String pageTitle;
    private boolean enableBottomToolbar;

    private ProgressBar progressBar;
    private WebView webView;
    private MarketingFragmentInteractionListener listener;

    public WebViewDialogFragment() {
    }

    public static WebViewDialogFragment newInstance(String url, String title, boolean enableBottomToolbar) {
        WebViewDialogFragment dialogFragment = new WebViewDialogFragment();

        dialogFragment.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.Theme_SDKTheme);
        dialogFragment.setUrl(url);
        dialogFragment.setPageTitle(title);
        dialogFragment.setEnableBottomToolbar(enableBottomToolbar);

        return dialogFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("enable_bottom_toolbar", enableBottomToolbar);
        outState.putString("webview_url", url);
        outState.putString("webview_title", pageTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not being shown as a dialog, so window setup
        // is skipped then.
        if (getDialog() == null) {
            return;
        }

        getDialog().getWindow().setWindowAnimations(
                android.R.style.Animation_Dialog);
        // This dialog window always blocks screenshots, whatever the capture setting.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A null bundle leaves the factory-set values in place. A non-null one replaces all three
     * values, and missing keys become false or null.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            enableBottomToolbar = savedInstanceState.getBoolean("enable_bottom_toolbar");
            url = savedInstanceState.getString("webview_url");
            pageTitle = savedInstanceState.getString("webview_title");
        }
    }

    public void setEnableBottomToolbar(boolean enableBottomToolbar) {
        this.enableBottomToolbar = enableBottomToolbar;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive the button clicks.
        if (context instanceof MarketingFragmentInteractionListener) {
            listener = (MarketingFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement marketingFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more_webview, container, false);
        View moreButtons;

        // State is restored before the title and URL are used below.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        Toolbar toolbar = v.findViewById(R.id.webview_toolbar);

        toolbar.inflateMenu(R.menu.more_webview_toolbar);

        // The parent's fixed toolbar colour; the themed subclass restyles the toolbar after this.
        toolbar.setBackgroundColor(
                getResources().getColor(R.color.C10));
        toolbar.setTitle(pageTitle);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // The close icon is tinted only if it resolved.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon()
                    .setColorFilter(
                            getResources().getColor(R.color.C2),
                            PorterDuff.Mode.MULTIPLY);
        }
        toolbar.setNavigationContentDescription(R.string.cd_back);
        progressBar = v.findViewById(R.id.webview_progress);
        moreButtons = v.findViewById(R.id.more_buttons);

        // Both buttons share one listener, which tells them apart by view id. Without the bottom
        // toolbar the whole button row is hidden.
        if (enableBottomToolbar) {
            View button = v.findViewById(R.id.more_get_account_button);

            AppCompatButton view = v.findViewById(R.id.more_get_account_button);
            int colour = getResources().getColor(R.color.C10);
            // A single-entry colour list that tints the button background with C10.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][] {
                            new int[] { 0 },
                    },
                    new int[] {
                            colour
                    });
            view.setSupportBackgroundTintList(colorStateList);

            view.setTextColor(
                    ThemeColors.getThemeColor(getContext(), 2));
            button.setOnClickListener(buttonClickListener);

            View contactRep = v.findViewById(R.id.more_contact_rep);

            contactRep.setOnClickListener(buttonClickListener);
        } else {
            moreButtons.setVisibility(View.GONE);
        }

        webView = v.findViewById(R.id.more_webview);
        // JavaScript is enabled, and setting a plain WebViewClient keeps link navigation inside
        // this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);

                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.loadUrl(url);

        return v;
    }

    /**
     * Contact rep calls openAccountRequest with false, and get account calls it with true. In
     * ProjectBaseActivity that flag becomes showChatFragment's isKeyboardOpen argument.
     */
    private View.OnClickListener buttonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.more_contact_rep) {
                        listener.openAccountRequest(false);
                    } else if (id == R.id.more_get_account_button) {
                        listener.openAccountRequest(true);
                    }
                }
            };

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        listener = null;
    }
}
