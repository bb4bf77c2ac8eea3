/*
 * Shows an alert that cannot be cancelled, with a title, a message, and a retry button. Retry asks
 * the hosting activity, as a MeetingHost, to open the project again for the stored access code.
 * newInstance sets the three strings in public fields. onSaveInstanceState writes them to the
 * bundle under fixed keys, and onCreate reads them back through restoreArguments, so they survive
 * the fragment being recreated.
 */
package com.privanix.internal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class CannotConnectDialog extends DialogFragment {
    public String title;
    public String message;
    public String accessCode;

    /**
     * Copies the three strings from a bundle written under the keys that onSaveInstanceState uses;
     * a null bundle leaves the fields unchanged.
     */
    public void restoreArguments(Bundle arguments) {
        if (null != arguments) {
            this.accessCode = arguments.getString("access_code");
            this.title = arguments.getString("title");
            this.message = arguments.getString("message");
        }
    }

    public static CannotConnectDialog newInstance(String accessCode,
                                                  String title,
                                                  String message) {
        CannotConnectDialog retval = new CannotConnectDialog();

        retval.accessCode = accessCode;
        retval.title = title;
        retval.message = message;

        // Back presses and outside touches do not cancel the dialog, so the user closes it through
        // one of the buttons.
        retval.setCancelable(false);

        return retval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps the values newInstance set.
        if (null != savedInstanceState)
            this.restoreArguments(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);

        out.putString("access_code", this.accessCode);
        out.putString("title", this.title);
        out.putString("message", this.message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CannotConnectDialog cc = this;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.title);

        builder.setMessage(this.message);
        builder.setPositiveButton(StringRes.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // If the activity is not a MeetingHost, or is gone, this throws; the error is
                    // logged and the dialog is still dismissed below.
                    MeetingHost host = (MeetingHost) cc.getActivity();

                    host.openProject(cc.accessCode);
                } catch (Exception ex) {
                    Log.e("CannotConnectDialog", "connect retry failed");
                }
                cc.dismiss();
            }
        });

        builder.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cc.dismiss();
            }
        });

        final AlertDialog alert = builder.create();

        return alert;
    }
}
