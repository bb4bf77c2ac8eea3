/*
 * Builds a non-cancelable AlertDialog from public fields that the two factories fill in. The
 * positive button is always present, and the negative one is added under the rule in the class
 * comment. Each button runs its listener when one is set and then dismisses the dialog. The fields
 * are not stored in the fragment arguments, so an instance the framework recreates starts with all
 * of them null.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privanix.internal.StringRes;

/**
 * Use this for confirm dialogs to determine if they have been acted upon.
 *
 * The negative button is only shown if a negative text or a cancel listener is given.
 */

public class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment {

  public String title;
  public String message;
  public String positiveText;
  public String negativeText;

  public OnConfirmListener confirmListener;
  public OnCancelListener cancelListener;

  public static ConfirmDialogFragment create(String title, String message, OnConfirmListener confirmListener, OnCancelListener cancelListener ) {
    // Null texts make onCreateDialog fall back to the default button labels.
    return createWithTexts(title, message, null, null, confirmListener, cancelListener);
  }

  public static ConfirmDialogFragment createWithTexts(String title, String message, String positiveText, String negativeText, OnConfirmListener confirmListener, OnCancelListener cancelListener ) {

    ConfirmDialogFragment frag = new ConfirmDialogFragment();

    frag.title = title;
    frag.message = message;
    frag.positiveText = positiveText;
    frag.negativeText = negativeText;
    frag.confirmListener = confirmListener;
    frag.cancelListener = cancelListener;

    // Back presses and outside taps cannot close it, so it ends only through one of its buttons.
    frag.setCancelable(false);

    return frag;
  }

  /**
   * The all-null check catches an instance that never went through a factory, such as one
   * recreated after a configuration change.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Dismiss if we weren't set up
    if(title == null && message == null && positiveText == null && negativeText == null && confirmListener == null && cancelListener == null)
      dismiss();


    // A null text falls back to a string resource. For example, create(...) yields both default
    // labels, though the negative label is used only when that button is added.
    String localPositiveText = positiveText != null? positiveText:getString(StringRes.defaultPositiveText);
    String localNegativeText = negativeText != null? negativeText:getString(StringRes.defaultNegativeText);

    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

    builder.setTitle(title);
    builder.setMessage(message);

    builder.setPositiveButton(localPositiveText, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        if(confirmListener != null)
          confirmListener.onConfirm();

        dismiss();
      }
    });

    // Only add negative if we set it...
    if(negativeText != null || cancelListener != null)
      builder.setNegativeButton(localNegativeText, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {

          if(cancelListener != null)
            cancelListener.onCancel();

          dismiss();
        }
      });

    return builder.create();
  }

  public interface OnConfirmListener {
    void onConfirm();
  }

  public interface OnCancelListener {
    void onCancel();
  }
}
