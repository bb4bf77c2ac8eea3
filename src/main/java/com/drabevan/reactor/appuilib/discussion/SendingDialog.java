package com.drabevan.reactor.appuilib.discussion;

import androidx.fragment.app.n;

/**
 * Operations the activity uses on either compose UI after a send attempt.
 */
public interface SendingDialog {
    void showErrorSnackbar();
    n b();
    void resetInput();
    void dismiss();
}
