/*
 * An inline composer bar whose TextInputLayout end icon is the send button; sends go straight to
 * the attached DiscussionHost together with replyMode. The helper line under the field is chosen
 * from helperEnabled, showEditingHint and defaultHelper, and each setter for these flags redraws
 * it at once. The list-page setters map onto these flags and onto visibility. The SendingDialog
 * methods let the host report a failure, reset the field, or clear it after a send. The end icon's
 * tint and activated state follow whether the field holds text.
 */
package com.drabevan.reactor.appuilib.discussion;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privanix.internal.ColorRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

public class ComposeInlineFragment extends Fragment implements SendingDialog, Themeable {

    /**
     * Tracks the end icon's state so the text watcher and refreshTheme know which tint applies.
     */
    protected boolean sendIconActive = false;

    /**
     * Kept so that a visibility set before the view exists is applied in onCreateView.
     */
    protected boolean visible = true;
    /**
     * Passed with every message to DiscussionHost.sendMessage.
     */
    protected boolean replyMode = true;
    protected boolean defaultHelper = true;
    protected boolean helperEnabled = true;
    protected boolean showEditingHint = false;

    /**
     * Both are null until onCreateView; updateHelperText and the icon methods need them set.
     */
    protected TextInputLayout inputLayout;
    protected TextInputEditText inputEditText;

    protected DiscussionHost controller;

    // Handle send button state changes
    private void deactivateSendIcon(){
        if(sendIconActive) {
            sendIconActive = false;
            // Inactive icons use theme colour 7 and active ones theme colour 4; the same pair is
            // applied at creation and in refreshTheme.
            inputLayout.getEndIconDrawable().setColorFilter(ThemeColors.getThemeColor(getContext(), 7), PorterDuff.Mode.MULTIPLY);
            inputLayout.setEndIconActivated(false);
        }
    }

    private void activateSendIcon(){
        sendIconActive = true;
        inputLayout.getEndIconDrawable().setColorFilter(ThemeColors.getThemeColor(getContext(), 4), PorterDuff.Mode.MULTIPLY);
        inputLayout.setEndIconActivated(true);
    }

    // Get and send message
    private void sendMessage(){
        String messageText = getMessageText();
        // Empty text sends nothing. With no host attached, the text is dropped but the icon still
        // turns off.
        if(!messageText.equals("")) {
            Log.d("Fragment: Compose", "Sending message...");
            if (controller != null) controller.sendMessage(messageText, replyMode);
            deactivateSendIcon();
        }
    }

    public String getMessageText() {
        // Before onCreateView this returns an empty string, so sendMessage does nothing.
        if(inputEditText != null) {
            return inputEditText.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateHelperText();
        refreshTheme();
    }

    // Show and hide helper text
    protected String getHelperText(){
        // Null hides the helper line; otherwise the editing hint wins over the rest. For example,
        // helperEnabled true, showEditingHint false and defaultHelper false gives the reply hint.
        if(helperEnabled) {
            if(showEditingHint)       return getContext().getResources().getString(StringRes.RES_EDITING_HINT);
            else if(defaultHelper)    return getContext().getResources().getString(StringRes.RES_DEFAULT_HINT);
            else                      return getContext().getResources().getString(StringRes.RES_REPLY_HINT);
        }
        return null;
    }

    public void setShowEditingHint(boolean showEditingHint) {
        this.showEditingHint = showEditingHint;
        updateHelperText();
    }

    public void setDefaultHelper(boolean defaultHelper) {
        this.defaultHelper = defaultHelper;
        updateHelperText();
    }

    public void updateHelperText(){
        // Uses inputLayout, so this method and the setters that call it need the view to have been
        // created.
        inputLayout.setHelperText(getHelperText());
    }

    public void setReplyMode(boolean replyMode) {
        this.replyMode = replyMode;
    }

    public void setHelperEnabled(boolean helperEnabled) {
        this.helperEnabled = helperEnabled;
        updateHelperText();
    }

    // Visibility handler
    public void setVisible(boolean visible) {
        this.visible = visible;
        // GONE also removes the bar from the layout, unlike INVISIBLE.
        if(getView() != null) getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Settings from the list page: the composer shows while the user may write; the send-mode row,
    // when shown, takes the helper line's place; grouped send mode sends without the name; the
    // default helper shows unless drafting (MessageHandler's draftEnabled) puts the list in inline mode.
    public void setShowNewMessages(boolean writable) {
        setVisible(writable);
    }

    public void setComposeBarVisible(boolean visible) {
        setHelperEnabled(visible);
    }

    public void setGroupedSendMode(boolean grouped) {
        setReplyMode(grouped);
    }

    public void setInlineMode(boolean inlineMode) {
        setDefaultHelper(!inlineMode);
    }

    public void setFabVisible(boolean visible) {
        // The compose dialog's button belongs to the activity; the inline composer stays as it is.
    }

    // SendingDialog interface implementation
    @Override
    public void showErrorSnackbar(){
        String message = getResources().getString(StringRes.RES_SEND_FAILED);

        // Retry sends the field's current text. Up to four lines of snackbar text are shown, and
        // the icon is re-enabled for a manual resend.
        Snackbar bar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        bar.setAction(StringRes.RES_RETRY, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        bar.setActionTextColor(getResources().getColor(ColorRes.colorSnackbarBackground));

        TextView snackbarText = bar.getView().findViewById(ResourceIds.snackbarText);
        snackbarText.setMaxLines(4);
        bar.show();

        activateSendIcon();
    }

    @Override
    public void resetInput() {
        // Activating first and then clearing the text makes the watcher see an empty field with an
        // active icon, so the icon ends up inactive. If the field had focus, clearing it fires the
        // focus listener, which hides the keyboard.
        activateSendIcon();
        inputEditText.setText("");
        inputEditText.clearFocus();
    }

    @Override
    public void dismiss() {
        // Clears the field like resetInput but without activating the icon first; the watcher
        // turns the icon off if it was on.
        inputEditText.setText("");
        inputEditText.clearFocus();
    }

    // Handle theme colors
    @Override
    public void refreshTheme() {
        if(getView() == null) return;
        // Only an active icon is re-tinted here; an inactive one keeps the colour set when it was
        // turned off.
        if(sendIconActive) inputLayout.getEndIconDrawable().setColorFilter(ThemeColors.getThemeColor(getContext(), 4), PorterDuff.Mode.MULTIPLY);
        inputLayout.setBoxStrokeColor(ThemeColors.getThemeColor(getContext(), 4));
        inputLayout.setHintTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(getContext(), 4)));
    }

    // Fragment callbacks
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is required; any other context fails the attach with a RuntimeException.
        if (context instanceof DiscussionHost) {
            controller = (DiscussionHost) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement DiscussionControllerInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.composeInline, container, false);

        inputLayout = view.findViewById(ResourceIds2.composeInputLayout);

        inputEditText = view.findViewById(ResourceIds2.composeInput);
        inputEditText.getBackground().setColorFilter(getResources().getColor(ColorRes.inputUnderlineColor), PorterDuff.Mode.SRC_ATOP);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0) {
                    if(!sendIconActive) activateSendIcon();
                } else {
                    if(sendIconActive) deactivateSendIcon();
                }
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus hides the soft keyboard for that field's window.
                if(!b) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Limits messages to 1000 characters, the same cap as the dialog composer.
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(1000)};
        inputEditText.setFilters(inputFilter);

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's send action sends the message; returning false leaves other
                // actions to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        // The field starts empty, so the icon starts in its inactive tint and state.
        inputLayout.getEndIconDrawable().setColorFilter(ThemeColors.getThemeColor(getContext(), 7), PorterDuff.Mode.MULTIPLY);
        inputLayout.setEndIconActivated(false);

        view.setVisibility(visible ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host makes later sends, such as a snackbar retry, discard the text.
        controller = null;
    }
}
