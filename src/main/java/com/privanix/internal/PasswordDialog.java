/*
 * Non-cancelable DialogFragment that asks for an access code's password. newInstance sets the
 * access code, title and message, onSaveInstanceState stores them, and onCreate restores them.
 * Both buttons report to the hosting activity as a MeetingHost and then dismiss. Once shown, the
 * dialog opens the soft keyboard after a short delay unless the device is in landscape.
 */
package com.privanix.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

/**
 * Modal dialog for access code input.
 * 
 */
public class PasswordDialog extends DialogFragment
{
    /**
     * Survive recreation through the "access_code", "title" and "message" bundle keys.
     */
    public String accessCode;
    public String title;
    public String message;
    /**
     * Set in onCreateDialog. It is null before that, which is why the keyboard runnable checks it.
     */
    private AppCompatEditText codeInput;

    public static PasswordDialog newInstance(String accessCode, String title, String message)
    {
        PasswordDialog dialog = new PasswordDialog();
        dialog.accessCode = accessCode;
        dialog.title = title;
        dialog.message = message;
        // Back presses and outside taps do not dismiss the dialog, so only the two buttons close
        // it.
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreState reads.
        outState.putString("access_code", accessCode);
        outState.putString("title", title);
        outState.putString("message", message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog builder attaches the view.
        View rootView = inflater.inflate(LayoutRes.accessCodeDialog, null);
        codeInput = (AppCompatEditText) rootView.findViewById(ResourceIds2.accessCodeInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(rootView);

        builder.setPositiveButton(StringRes.dialogConfirm,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The hosting activity must implement MeetingHost, or this cast throws
                        // ClassCastException.
                        MeetingHost host = (MeetingHost) getActivity();
                        // Sends the stored access code together with whatever text the user typed,
                        // empty input included.
                        host.connectWithPasscode(accessCode, codeInput.getText().toString());
                        PasswordDialog.this.dismiss();
                    }
                });
        builder.setNegativeButton(StringRes.dialogCancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        MeetingHost host = (MeetingHost) getActivity();
                        host.cancelAccessCode();
                        PasswordDialog.this.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * A null bundle leaves the current fields unchanged.
     */
    public void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            accessCode = savedInstanceState.getString("access_code");
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Set here, after onCreateDialog has built the dialog, so getDialog() is non-null.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(final DialogInterface dialog)
            {
                // show the keyboard shortly after the dialog appears, except in landscape
                final Handler h = new Handler();
                // The Handler posts to the current thread's looper. The keyboard request runs 25
                // ms after the dialog shows.
                h.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // In landscape the keyboard is not requested.
                        if (codeInput != null && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                        {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }, 25);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // restoreState also checks for null, so this check only skips the call.
        if (savedInstanceState != null)
        {
            restoreState(savedInstanceState);
        }
    }
}
