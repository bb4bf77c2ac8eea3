package com.privanix.internal;

/**
 * Requests the main screen sends besides joining: a meeting request is an info request about the
 * meeting, a device registration an account request with the account form's nine values.
 */
public interface JoinControllerApi {

    void requestMeeting(String meetingCode);

    /**
     * The nine values arrive in the account form's order, email first and sector last.
     */
    void registerDevice(String email, String firstName, String lastName, String phone, String company,
                        String country, String message, String questions, String sector);
}
