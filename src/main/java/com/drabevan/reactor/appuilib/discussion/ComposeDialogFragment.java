/*
 * Shows the message composer as a dialog. It adds a ComposeFragment as a child, relays the host's
 * SendingDialog calls (error snackbar, reset, theme refresh) down to that child, and passes
 * messages the child sends up to the attached DiscussionHost activity. A send runs
 * ComposeFragment.sendMessage, then forwardMessage, then DiscussionHost.sendMessage. After the
 * host calls resetInput, the child is removed and the dialog is dismissed 750 ms later. The host
 * reference lives from onAttach to onDetach.
 */
package com.drabevan.reactor.appuilib.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.drabevan.reactor.appuilib.utilities.Themeable;

public class ComposeDialogFragment extends DialogFragment implements SendingDialog, Themeable {

    private DiscussionHost controller;

    /**
     * Set just before the delayed dismissal in resetInput; if that dismissal throws, onStart
     * dismisses the dialog the next time it starts.
     */
    private boolean dismissPending = false;

    @Override
    public void onStart() {
        super.onStart();
        if(dismissPending) dismiss();
        // getDialog() is null when the fragment is not shown as a dialog, so the window animation
        // is only set when a dialog exists.
        if (getDialog() == null) return;
        getDialog().getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    }

    @Override
    public void showErrorSnackbar() {
        ComposeFragment fragment = getComposeFragment();
        if(fragment != null) fragment.showErrorSnackbar();
    }

    @Override
    public void resetInput() {
        ComposeFragment composeFragment = getComposeFragment();
        if(composeFragment != null) {
            composeFragment.resetInput();

            final ComposeFragment tempFragment = composeFragment;

            Handler handler = new Handler();
            // After 750 ms the child is removed, pending transactions run at once, and then the
            // dialog closes. If the fragment is no longer attached by then,
            // getChildFragmentManager throws and the exception is only logged.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissPending = true;
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.remove(tempFragment);
                        transaction.commit();
                        getChildFragmentManager().executePendingTransactions();
                        dismiss();
                    } catch(Exception e) { Log.d("ComposeDialog", "The dialog is already closed"); }
                }
            }, 750);
        }
    }

    public ComposeFragment getComposeFragment() {
        // Finds the child by the tag used in onCreateView. It returns null before the child is
        // added or after resetInput removes it, which is why every caller checks for null.
        return (ComposeFragment) getChildFragmentManager().findFragmentByTag(ComposeFragment.class.getCanonicalName());
    }

    @Override
    public void refreshTheme() {
        ComposeFragment composeFragment = getComposeFragment();
        if(composeFragment != null) composeFragment.refreshTheme();
    }

    public void forwardMessage(String message, boolean replyMode){
        // Without an attached host the message is dropped silently.
        if (controller != null) controller.sendMessage(message, replyMode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the dialog is visible, the soft keyboard is asked to open on the child's input
        // field. The field is found through this fragment's view because the child's layout sits
        // inside it.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText msgInput = (EditText) getView().findViewById(ResourceIds2.composeInput);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(msgInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            controller = (DiscussionHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.composeDialog, container, false);

        // On restore, the child fragment manager brings back the existing child, so adding it
        // again would create a duplicate. Executing the transaction at once lets
        // getComposeFragment find the child right away.
        if(savedInstanceState == null) {
            ComposeFragment composeFragment = ComposeFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(ResourceIds2.composeContainer, composeFragment, ComposeFragment.class.getCanonicalName());
            transaction.commit();
            getChildFragmentManager().executePendingTransactions();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        controller = null;
    }
}
