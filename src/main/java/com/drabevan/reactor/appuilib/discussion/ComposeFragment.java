/*
 * A message editor with a toolbar send action, used either inside a DialogFragment or on its own.
 * Inside a dialog it drives its own toolbar's send item directly and hands messages to the parent
 * ComposeDialogFragment. On its own it joins the activity's options menu, so send state is kept in
 * sendEnabled and applied in onPrepareOptionsMenu after each invalidateOptionsMenu. A text watcher
 * switches the send action on for non-empty text and off for empty text, and the host's error and
 * reset calls re-enable it.
 */
package com.drabevan.reactor.appuilib.discussion;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.privanix.internal.ColorRes;
import com.privanix.internal.DrawableRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.MenuResources;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.google.android.material.snackbar.Snackbar;
import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

public class ComposeFragment extends Fragment implements Themeable {

    /**
     * Mirrors whether the send action is enabled. In standalone mode it is the only record,
     * because the menu is rebuilt from it.
     */
    private boolean sendEnabled = false;
    private boolean standalone = false;

    /**
     * The send item of this fragment's own toolbar, set in onCreateView and used in dialog mode
     * and by refreshTheme.
     */
    private MenuItem sendMenuItem;

    // Handle send button state changes
    private void deactivateSendIcon(){
        // The guard makes repeat calls no-ops, so the standalone menu is not invalidated for
        // nothing. activateSendIcon has no guard and relies on its callers to check.
        if(sendEnabled) {
            sendEnabled = false;
            if(isStandalone()) getActivity().invalidateOptionsMenu();
            else {
                // Alpha 127 is about half opacity and is shown together with the disabled state.
                sendMenuItem.getIcon().setAlpha(127);
                sendMenuItem.setEnabled(false);
            }
        }
    }

    private void activateSendIcon(){
        sendEnabled = true;
        if(isStandalone()) getActivity().invalidateOptionsMenu();
        else {
            sendMenuItem.getIcon().setAlpha(255);
            sendMenuItem.setEnabled(true);
        }
    }

    // Fragment initialization
    public static ComposeFragment newInstance() {
        ComposeFragment fragment = new ComposeFragment();
        return fragment;
    }

    // Get and send message
    private void sendMessage(){
        String messageText = getMessageText();
        // Empty text sends nothing. After a send, the action stays off until the text changes
        // again, the host resets it, or an error re-enables it.
        if(!messageText.equals("")) {
            Log.d("Fragment: Compose", "Sending message...");
            ((ComposeDialogFragment) getParentFragment()).forwardMessage(messageText, false); // Always non-reply compose message
            deactivateSendIcon();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Standalone means the parent is not a DialogFragment, which includes having no parent at
        // all. Only then does this fragment add items to the options menu.
        setStandalone(!(getParentFragment() instanceof DialogFragment));
        if(isStandalone()) setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.layoutPrimary, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem sendButton = menu.findItem(ResourceIds2.sendAction);
        // Runs after every invalidateOptionsMenu, so tint, alpha and enabled state are reapplied
        // from sendEnabled each time.
        sendButton.getIcon().setColorFilter(ThemeColors.getPrimaryColor(getContext()), PorterDuff.Mode.MULTIPLY);

        boolean enabled;
        if(sendEnabled) {
            sendButton.getIcon().setAlpha(255);
            enabled = true;
        } else {
            sendButton.getIcon().setAlpha(127);
            enabled = false;
        }
        sendButton.setEnabled(enabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshTheme();
    }

    public String getMessageText() {
        // Needs the view to exist. An input missing from the layout gives an empty string, which
        // sendMessage treats as nothing to send.
        EditText msgText = (EditText) getView().findViewById(ResourceIds2.composeInput);
        if(msgText != null) return msgText.getText().toString();
        else return "";
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public boolean isStandalone() {
        return standalone;
    }

    // Called from the hosting ComposeDialogFragment
    public void showErrorSnackbar(){
        String message = getResources().getString(StringRes.RES_SEND_FAILED);

        Snackbar bar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        // Retry sends whatever text is in the field now. The send action is also re-enabled so the
        // user can send again by hand.
        bar.setAction(StringRes.RES_RETRY, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        bar.setActionTextColor(getResources().getColor(ColorRes.colorSnackbarBackground));
        bar.show();

        activateSendIcon();
    }

    public void resetInput() {
        // Inside a dialog nothing changes here, since ComposeDialogFragment removes this fragment
        // and dismisses itself. Standalone, the send action is switched back on and the text is
        // left as it is.
        if(getParentFragment() instanceof DialogFragment) {}
        else activateSendIcon();
    }

    // Handle theme colors
    @Override
    public void refreshTheme() {
        View view = getView();
        // Called from onViewCreated, after onCreateView has set sendMenuItem; before the view
        // exists it does nothing.
        if(view == null) return;
        Toolbar toolbar = view.findViewById(ResourceIds2.composeToolbar);
        ThemeColors.styleToolbar(toolbar, getContext());
        sendMenuItem.getIcon().setColorFilter(ThemeColors.getPrimaryColor(getContext()), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.composeFragment, container, false);

        EditText msgInput = view.findViewById(ResourceIds2.composeInput);
        msgInput.getBackground().setColorFilter(getResources().getColor(ColorRes.inputUnderlineColor), PorterDuff.Mode.SRC_ATOP);
        msgInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only edges act: the first character enables send and deleting the last one
                // disables it, so typing within non-empty text changes nothing.
                if(s.length() > 0) {
                    if(!sendEnabled) activateSendIcon();
                } else {
                    if(sendEnabled) deactivateSendIcon();
                }
            }
        });
        // Caps the field at 1000 characters; longer pasted text is cut to that length.
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(1000)};
        msgInput.setFilters(inputFilter);

        Toolbar toolbar = view.findViewById(ResourceIds2.composeToolbar);
        // The toolbar menu is inflated in both modes, so sendMenuItem is set even when the options
        // menu is in use.
        toolbar.inflateMenu(MenuResources.layoutPrimary);
        sendMenuItem = toolbar.getMenu().findItem(ResourceIds2.sendAction);
        sendMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                sendMessage();
                return true;
            }
        });

        toolbar.setNavigationIcon(DrawableRes.navigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Navigation only acts inside a dialog. There it turns send off, hides the
                // keyboard when a view has focus, and dismisses the parent 250 ms later;
                // standalone, the click does nothing.
                if(getParentFragment() instanceof DialogFragment){
                    sendEnabled = false;

                    if(getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((DialogFragment) getParentFragment()).dismiss();
                        }
                    }, 250);
                }
            }
        });
        toolbar.setNavigationContentDescription(StringRes.RES_NAV_DESCRIPTION);

        // Starts disabled because the field starts empty.
        sendMenuItem.getIcon().setAlpha(127);
        sendMenuItem.setEnabled(false);

        return view;
    }
}
