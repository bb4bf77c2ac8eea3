package com.privanix.internal;

/**
 * The project screen's sign-up requests; outcomes arrive as RequestEvents.
 */
public interface RequestController {
    void submitInfoRequest(String meetingId);

    /**
     * All nine are strings in a fixed order, so a swapped argument still compiles.
     */
    void submitAccountRequest(String email, String firstName, String lastName, String phone, String company,
                              String country, String message, String questions, String sector);

    void submitMarketingEmail(String email);
}
