package com.privanix.internal;

import java.util.Map;

/**
 * Base URL and query parameters for downloading a survey's resources.
 */
public class SurveyDownloadDetails extends SessionSurveyMessage {

    public static final String MESSAGE_NAME = "DeviceSurveyDownloadDetails";

    public String baseURL;
    /**
     * The query parameters that go with baseURL when download requests are built.
     */
    public Map<String, String> queryParameters;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
