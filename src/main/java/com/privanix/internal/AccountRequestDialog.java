package com.privanix.internal;

/**
 * The project screen's request dialog, opened from the web pages' bottom bar (showForm: "get an
 * account" rather than "contact a representative"): the request form of RequestDialog, sent through
 * the host's AccountRequestListener.
 */
public class AccountRequestDialog extends RequestDialog {

    /**
     * showForm is kept in the inherited instant field.
     */
    public static AccountRequestDialog newInstance(boolean showForm, boolean allowScreenshots) {
        AccountRequestDialog dialog = new AccountRequestDialog();
        dialog.instant = showForm;
        dialog.allowScreenshots = allowScreenshots;
        return dialog;
    }

    /**
     * Both requests cast the hosting activity to AccountRequestListener; an activity that does not
     * implement it makes the cast throw ClassCastException.
     */
    @Override
    protected void requestInfo(String meetingCode) {
        ((AccountRequestListener) getActivity()).submitInfoRequest(meetingCode);
    }

    @Override
    protected void requestAccount(String email, String meetingCode) {
        ((AccountRequestListener) getActivity()).submitAccountRequest(email, null, null, null, null, null, meetingCode,
                null, null);
    }
}
