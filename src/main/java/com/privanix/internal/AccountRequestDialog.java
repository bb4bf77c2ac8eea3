package com.privanix.internal;

/**
 * The project screen's name for the request dialog (showForm: the account form rather than info).
 */
public class AccountRequestDialog extends RequestDialog {

    public static AccountRequestDialog newInstance(boolean showForm, boolean allowScreenshots) {
        AccountRequestDialog dialog = new AccountRequestDialog();
        dialog.instant = showForm;
        dialog.allowScreenshots = allowScreenshots;
        return dialog;
    }
}
