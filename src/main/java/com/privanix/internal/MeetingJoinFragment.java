/*
 * Fragment with a meeting-code field and a join button. Typing reformats the code as it grows and
 * switches the button on when the field is non-empty and off when it is empty. A click sends the
 * normalized code to the host activity's openProject. The host must implement MeetingHost, or
 * onAttach throws. Button colours are read from the theme in onCreateView. Methods that touch the
 * view need it to exist, because several of them call getView without a null check.
 */
package com.privanix.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

public class MeetingJoinFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private MeetingHost listener;

    private MaterialButton joinButton;

    /**
     * The four colours stay null until onCreateView. enable and disable can't unbox them early,
     * because joinButton is also still null then and the guard skips them.
     */
    private Integer enabledBackgroundColor;

    private Integer disabledBackgroundColor;

    private Integer enabledTextColor;

    private Integer disabledTextColor;

    /**
     * Mirrors the button's enabled state, so the text watcher only toggles the button when that
     * state actually changes.
     */
    private boolean joinEnabled = false;

    public MeetingJoinFragment() {}

    @Override
    public void onResume() {
        super.onResume();

        // Turns the button back on if the field already holds text, for example when the fragment
        // returns to the foreground.
        updateJoinButtonState();
    }

    public void clearAnswerText() {
        View root = getView();
        // getView is not checked for null, so call this only while the view exists. Clearing the
        // text fires the watcher, which also disables the button.
        EditText answerView = root.findViewById(ResourceIds2.meetingCodeInput);

        if (answerView != null) {
            answerView.setText("");
        }
    }

    public void resetJoinButton() {
        disableJoinButton();
    }

    public void disableJoinButton() {
        if (joinButton != null) {
            joinEnabled = false;
            joinButton.setEnabled(false);
            joinButton.setBackgroundTintList(ColorStateList.valueOf(disabledBackgroundColor));
            joinButton.setTextColor(ColorStateList.valueOf(disabledTextColor));
        }
    }

    public void updateJoinButtonState() {
        String inputText = getInputText();
        // Only enables the button. An empty field leaves the current state as it is.
        if (!"".equals(inputText)) {
            enableJoinButton();
        }
    }

    public void enableJoinButton() {
        if (joinButton != null) {
            joinEnabled = true;
            joinButton.setEnabled(true);
            joinButton.setBackgroundTintList(ColorStateList.valueOf(enabledBackgroundColor));
            joinButton.setTextColor(ColorStateList.valueOf(enabledTextColor));
        }
    }

    /**
     * Clears the code and turns the join button off, ready for a new code.
     */
    public void resetJoinState() {
        clearAnswerText();
        resetJoinButton();
    }

    /**
     * Shows the join form again as it was before a join (used before another screen opens).
     */
    public void showJoinFragment() {
        View root = getView();
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * Shows the loading dialog and holds the join button off while a join runs.
     */
    public void showLoading() {
        DisplayUtils.showLoading(getFragmentManager());
        disableJoinButton();
    }

    /**
     * Hides the loading dialog; the join button comes back when a code is typed.
     */
    public void hideLoading() {
        DisplayUtils.hideLoading(getFragmentManager());
        // getInputText dereferences the root view, so the refresh is skipped once the view is
        // gone.
        if (getView() != null) {
            updateJoinButtonState();
        }
    }

    /**
     * Needs a created view because root is used without a null check. It returns "" when the field
     * is missing.
     */
    protected String getInputText() {
        View root = getView();
        EditText answerView = root.findViewById(ResourceIds2.meetingCodeInput);

        if (answerView != null) {
            return answerView.getText().toString();
        } else {
            return "";
        }
    }

    protected int getLayoutResId() {
        return LayoutRes.meetingJoin;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MeetingHost) {
            listener = (MeetingHost) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(getLayoutResId(), container, false);
        enabledBackgroundColor = ThemeColors.getThemeColor(getContext(), 10);
        disabledBackgroundColor = ThemeColors.getThemeColor(getContext(), 3);
        enabledTextColor = ThemeColors.getThemeColor(getContext(), 2);
        disabledTextColor = ThemeColors.getThemeColor(getContext(), 7);

        EditText editText = inflatedView.findViewById(ResourceIds2.meetingCodeInput);

        // Caps the field at 11 characters in total, counting any separators that formatting
        // inserts.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        editText.addTextChangedListener(new TextWatcher() {
            // Holds the text after the last pass. Reformatting runs only when the text grew, so
            // deleting characters, separators included, is not reformatted.
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newText = editText.getText().toString();
                int cursor = editText.getSelectionStart();
                if (newText.length() > previousText.length()) {
                    String formattedText = DisplayUtils.formatCode(newText);
                    if (!newText.equals(formattedText)) {
                        // setText calls this watcher again before returning, and the inner pass
                        // sees the already formatted text.
                        editText.setText(formattedText);
                        int endCursorPosition = editText.length();
                        // The cursor stays in place when it sits more than one character from the
                        // end. For example, cursor 3 with length 9 keeps 3, or moves to 4 if the
                        // character before it is '-'. Cursor 8 with length 9 jumps to the end at
                        // 9.
                        if (endCursorPosition - cursor > 1) {
                            // Step over a separator inserted by the formatting
                            if (formattedText.charAt(cursor - 1) == '-') cursor++;
                            editText.setSelection(cursor);
                        } else {
                            editText.setSelection(endCursorPosition);
                        }
                    }
                }
                // Read after any reformatting, so the next comparison uses the text exactly as
                // shown.
                previousText = editText.getText().toString();

                if (!joinEnabled && previousText.length() > 0) {
                    enableJoinButton();
                } else if (joinEnabled && previousText.length() <= 0) {
                    disableJoinButton();
                }
            }
        });

        joinButton = inflatedView.findViewById(ResourceIds2.joinButton);

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Join button was clicked
                Log.d("Fragment: Project Join", "Joining meeting...");
                String code = editText.getText().toString();
                // The code is normalized before it is handed to the host, and the listener is
                // non-null while the fragment is attached.
                listener.openProject(DisplayUtils.normalizeCode(code));
            }
        });

        // The button starts disabled. onResume later enables it if the field already has text.
        disableJoinButton();

        return inflatedView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the host reference so the detached fragment no longer holds the activity.
        listener = null;
    }
}
