package com.privanix.internal;

/**
 * Sends the project screen's account and info requests.
 */
public interface RequestController {

    void submitInfoRequest(String meetingId);

    void submitAccountRequest(String email, String reason, String code, String firstname, String lastname,
                              String message, String meetingName, String projectName, String ipAddress);
}
