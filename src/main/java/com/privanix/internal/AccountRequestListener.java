package com.privanix.internal;

/**
 * Sends the account request form and the info request.
 */
public interface AccountRequestListener {

    /**
     * Callers pass null for the fields they do not collect, as AccountRequestDialog does.
     */
    void submitAccountRequest(String email, String reason, String code, String firstname, String lastname,
                              String message, String meetingName, String projectName, String ipAddress);

    void submitInfoRequest(String meetingId);
}
