/*
 * A non-cancelable alert dialog fragment that says the app must be updated. It keeps the download
 * address in a public field and saves it across recreation through the instance state. Its
 * positive button opens the address in a viewing activity and then dismisses the dialog.
 */
package com.privanix.internal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that this app version is too old; Update opens the download address.
 */
public class UpdateAppDialog extends DialogFragment {
    public String downloadUrl;

    /**
     * The address is set on the field, not as fragment arguments. After recreation it comes back
     * only through the "download_url" saved-state entry.
     */
    public static UpdateAppDialog newInstance(String downloadUrl) {
        UpdateAppDialog dialog = new UpdateAppDialog();
        dialog.downloadUrl = downloadUrl;
        // With this off, back presses and outside taps leave the dialog open, so only its buttons
        // close it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment starts with a null field. The address is read back under the same
        // key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            downloadUrl = savedInstanceState.getString("download_url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("download_url", downloadUrl);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.update_app_title));
        builder.setMessage(getString(R.string.update_app_message));
        builder.setPositiveButton(R.string.update_app_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null or empty address skips the launch, but the dialog is still dismissed.
                if (downloadUrl != null && !downloadUrl.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                }
                dismiss();
            }
        });
        // A null listener still closes the dialog when the button is tapped, and nothing else
        // happens.
        builder.setNegativeButton(StringRes.cancel, null);
        return builder.create();
    }
}
