package com.privanix.internal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The main screen's request dialog (instant: asked from a holding meeting). It only tells whom
 * to ask until the server offers account and info requests; its window is secure unless
 * screenshots are allowed.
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
        builder.setPositiveButton(android.R.string.ok, null);
        Dialog dialog = builder.create();
        if (!allowScreenshots) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        return dialog;
    }
}
