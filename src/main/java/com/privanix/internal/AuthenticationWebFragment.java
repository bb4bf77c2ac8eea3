/*
 * Shows a web sign-in page in a dialog and watches its navigations for a redirect back to a
 * configured address. newInstance sets five string values, which onSaveInstanceState stores and
 * restoreArguments reads back after recreation. onCreateView loads the page. When a navigation
 * matches the redirect, the code query parameter goes to the hosting activity and the dialog
 * closes; onAttach requires that activity to implement AuthenticationControllerInterface. A shared
 * loading indicator is raised by show and hidden when the page finishes while visible, in onStart
 * once it has loaded, or on cancel.
 */
package com.privanix.internal;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class AuthenticationWebFragment extends DialogFragment {
    protected String authenticationType;
    protected String url;
    protected String redirectUrl;
    protected String queryParamName;
    protected String accessCode;
    protected boolean pageLoaded = false;
    protected boolean pendingLoad;
    private AuthenticationControllerInterface authController;

    private boolean isRedirectUri(Uri uri, Uri redirectUri)
    {
        if(uri.getScheme().equals(redirectUri.getScheme())
            && uri.getHost().equals(redirectUri.getHost()))
        {
            if(uri.getQueryParameter(queryParamName) != null)
            {
                return true;
            }

            return uri.getPath().equals(redirectUri.getPath());
        }

        return false;
    }

    public static AuthenticationWebFragment newInstance(String url, String redirectUrl, String queryParamName, String authenticationType, String accessCode) {
        AuthenticationWebFragment fragment = new AuthenticationWebFragment();
        // STYLE_NO_TITLE drops the dialog's title bar; navigation comes from the toolbar in the
        // inflated layout.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.THEME_AUTH);
        fragment.setUrl(url);
        fragment.setRedirectUrl(redirectUrl);
        fragment.setAuthenticationType(authenticationType);
        fragment.setAccessCode(accessCode);
        fragment.setQueryParamName(queryParamName);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreArguments, or the fields come back null
        // after recreation and onCreateView then parses a null redirectUrl.
        outState.putString("url", url);
        outState.putString("redirect", redirectUrl);
        outState.putString("authentication_type", authenticationType);
        outState.putString("accessCode", accessCode);
        outState.putString("query_param", queryParamName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // pageLoaded is set only in onPageFinished, so this hides the indicator on a restart after
        // the page was already shown.
        if(this.pageLoaded) {
            // the page has already loaded, so the loading indicator is no longer needed
            com.drabevan.reactor.appuilib.utilities.LoadingIndicator.hide(getFragmentManager());
        }

        final Dialog dialog = this.getDialog();
        // getDialog gives null when the fragment is not shown as a dialog, and there is then no
        // window to animate.
        if(dialog == null){
            return;
        }

        dialog.getWindow()
                .setWindowAnimations(android.R.style.Animation_Dialog);
    }

    @Override
    public void show(FragmentManager fragmentManager, String p1) {
        // The indicator stays up until onPageFinished, onStart or the back button hides it.
        super.show(fragmentManager, p1);
        com.drabevan.reactor.appuilib.utilities.LoadingIndicator.show(fragmentManager);
    }

    public void restoreArguments(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            redirectUrl = savedInstanceState.getString("redirect");
            authenticationType = savedInstanceState.getString("authentication_type");
            accessCode = savedInstanceState.getString("accessCode");
            queryParamName = savedInstanceState.getString("query_param");
        }
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setQueryParamName(String queryParamName) {
        this.queryParamName = queryParamName;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity receives both completion and cancellation, so any other kind of context is
        // rejected at attach time.
        if (context instanceof AuthenticationControllerInterface) {
            authController = (AuthenticationControllerInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AuthenticationControllerInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.LAYOUT_WEBVIEW, container, false);

        // After recreation the values set by newInstance must be restored before url and
        // redirectUrl are used below.
        if (savedInstanceState != null) {
            this.restoreArguments(savedInstanceState);
        }

        final Uri redirectUri = Uri.parse(redirectUrl);

        WebView webView = (WebView) view.findViewById(ViewIds.WEB_VIEW);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            private boolean handleRedirect(Uri uri) {
                // Returning true stops the WebView from loading the matched address; other URLs
                // return false and load normally. If onDetach has cleared the controller, a match
                // is still swallowed, but nothing is reported and the dialog stays open.
                if (isRedirectUri(uri, redirectUri)) {
                    if(authController != null) {
                        // The result is read from the fixed parameter code, not from
                        // queryParamName, and is null when the match was made by path only.
                        String code = uri.getQueryParameter("code");
                        authController.onAuthenticationCompleted(accessCode, authenticationType, code);
                        getDialog().dismiss();
                    }

                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(Uri.parse(url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After detach the fragment manager is null. A page that finishes while not on
                // screen leaves the indicator up and pageLoaded false until a later finish.
                if(getFragmentManager() != null) {
                    if(view.isShown()) {
                        // the page is visible now, hide the loading indicator
                        com.drabevan.reactor.appuilib.utilities.LoadingIndicator.hide(getFragmentManager());
                        pendingLoad = false;
                        pageLoaded = true;
                    }
                }
            }
        });

        Toolbar appbar = (Toolbar) view.findViewById(ViewIds.TOOLBAR);
        appbar.setNavigationIcon(DrawableIds.ICON_BACK);
        appbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when some view in the activity holds focus.
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                }
                com.drabevan.reactor.appuilib.utilities.LoadingIndicator.hide(getFragmentManager());
                // Cancellation is reported first. Dismissal follows 250 ms later, and any
                // exception it throws is ignored.
                authController.onAuthenticationCancelled();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception e) {

                        }
                    }
                }, 250);
            }
        });
        appbar.setNavigationContentDescription(StringIds.BACK_DESCRIPTION);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is cleared, redirects that arrive later are no longer reported, which is what
        // the null check in handleRedirect relies on.
        this.authController = null;
    }
}
