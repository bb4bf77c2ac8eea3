package com.privanix.internal;

/**
 * The session's survey, sent with the join: where to download it and what it is.
 */
public class SessionSurveyInfo extends SessionSurveyMessage {

    public static final String MESSAGE_NAME = "DeviceSessionSurveyInfo";

    /**
     * Public so MessageRegistry can fill it from the wire.
     */
    public SessionSurvey sessionSurvey;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
