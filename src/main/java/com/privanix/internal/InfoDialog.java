/*
 * Shows a title and a message in an alert whose only button is OK. The three strings survive
 * recreation because they are written to the instance state bundle and read back from it.
 */
package com.privanix.internal;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A title and a message about a meeting code, closed with OK.
 */
public class InfoDialog extends DialogFragment {
    public String accessCode;
    public String title;
    public String message;

    public static InfoDialog newInstance(String accessCode, String title, String message) {
        InfoDialog dialog = new InfoDialog();
        dialog.accessCode = accessCode;
        dialog.title = title;
        dialog.message = message;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on recreation; a fresh dialog keeps the values newInstance set. The keys
        // must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            accessCode = savedInstanceState.getString("access_code");
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("access_code", accessCode);
        outState.putString("title", title);
        outState.putString("message", message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are read here after onCreate has restored them, because the fragment creates
        // its dialog later in its lifecycle.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means OK just dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
