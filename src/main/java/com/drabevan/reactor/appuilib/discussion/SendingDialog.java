/*
 * Composer actions the host calls after a send: report failure, reset input, dismiss.
 */
package com.drabevan.reactor.appuilib.discussion;

import androidx.fragment.app.FragmentManager;

public interface SendingDialog {
    void showErrorSnackbar();
    FragmentManager getFragmentManager();
    void resetInput();
    void dismiss();
}
