/*
 * Shows a title-less, non-cancelable dialog with an optional message over a transparent window.
 * The message is kept both in a field and in the arguments bundle, so an instance the framework
 * recreates reads it back in onCreateView. With no message, the text view is hidden and the dialog
 * background color is not set.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanix.internal.ColorRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds;

public class MessageDialogFragment extends androidx.fragment.app.DialogFragment {
  public String message = null;

  public static MessageDialogFragment create() {
    return createWithMessage(null);
  }

  public static MessageDialogFragment createWithMessage(String message) {
    MessageDialogFragment frag = new MessageDialogFragment();

    frag.message = message;

    Bundle args = new Bundle();
    args.putString("message", message);
    frag.setArguments(args);

    // Theme 0 keeps the default dialog theme while removing the title.
    frag.setStyle(STYLE_NO_TITLE, 0);

    frag.setCancelable(false);

    return frag;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    if(message == null && getArguments() != null)
      message = getArguments().getString("message");

    View view = inflater.inflate(LayoutRes.messageDialog, container, false);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    TextView messageView = view.findViewById(ResourceIds.messageText);

    if(message != null) {
      messageView.setText(message);
      view.setBackgroundColor(getResources().getColor(ColorRes.dialogBackground));
    }
    else
      messageView.setVisibility(View.GONE);

    return view;
  }
}
