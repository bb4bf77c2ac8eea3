package com.privanix.internal;

import java.util.Map;

/**
 * Base URL and query parameters for downloading the session's resources.
 */
public class DeviceSessionResourceDownloadDetails extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceSessionResourceDownloadDetails";

    public String baseURL;
    /**
     * Query parameters to add to baseURL, as name/value pairs; each name appears once.
     */
    public Map<String, String> queryParameters;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
