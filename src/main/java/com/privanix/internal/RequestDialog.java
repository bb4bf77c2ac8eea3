package com.privanix.internal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

/**
 * The main screen's request dialog (instant: asked from a holding meeting): a meeting code with
 * "request information" (MeetingHost.requestMeeting) and an e-mail address with "request an
 * account" (MeetingHost.registerDevice, the account request's nine values; the code goes as its
 * message). The host dismisses it when a request succeeds. Its window is secure unless screenshots
 * are allowed. AccountRequestDialog sends the same form through the project screen's
 * AccountRequestListener.
 */
public class RequestDialog extends DialogFragment {
    public boolean instant;
    public boolean allowScreenshots;

    public static RequestDialog newInstance(boolean instant, boolean allowScreenshots) {
        RequestDialog dialog = new RequestDialog();
        dialog.instant = instant;
        dialog.allowScreenshots = allowScreenshots;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.request_dialog_title));
        builder.setMessage(getString(R.string.request_dialog_message));
        // The form appears only when the activity can take a request; otherwise the dialog shows
        // just an OK button.
        if (getActivity() instanceof MeetingHost || getActivity() instanceof AccountRequestListener) {
            builder.setView(createForm());
            // Cancel has no listener; the dialog simply closes.
            builder.setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        Dialog dialog = builder.create();
        // FLAG_SECURE keeps the dialog's window out of screenshots and screen recordings.
        if (!allowScreenshots) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        return dialog;
    }

    private View createForm() {
        // Inflated with a null parent because the dialog provides its own container.
        View form = getActivity().getLayoutInflater().inflate(R.layout.request_dialog, null);
        final EditText code = form.findViewById(R.id.request_code_input);
        final EditText email = form.findViewById(R.id.request_email_input);
        // The listeners read the inputs at click time, so they always use the current text.
        form.findViewById(R.id.request_info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String meetingCode = DisplayUtils.normalizeCode(code.getText().toString());
                // A code that is empty after normalising sends no request.
                if (!meetingCode.isEmpty()) {
                    requestInfo(meetingCode);
                }
            }
        });
        form.findViewById(R.id.request_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is only trimmed; the account request goes out even when the e-mail or
                // the code is empty.
                requestAccount(email.getText().toString().trim(), DisplayUtils.normalizeCode(code.getText().toString()));
            }
        });
        return form;
    }

    protected void requestInfo(String meetingCode) {
        ((MeetingHost) getActivity()).requestMeeting(meetingCode);
    }

    /** The account request's nine values: the e-mail, and the code as its message. */
    protected void requestAccount(String email, String meetingCode) {
        ((MeetingHost) getActivity()).registerDevice(email, null, null, null, null, null, meetingCode, null, null);
    }
}
