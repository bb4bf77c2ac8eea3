package com.privanix.internal;

/**
 * Survey message named DeviceSurveyAnswerProcessStatus, carrying a status string and a status
 * message.
 */
public class SurveyAnswerProcessStatus extends SessionSurveyMessage {
    public static final String MESSAGE_NAME = "DeviceSurveyAnswerProcessStatus";

    public String status;
    public String statusMessage;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
