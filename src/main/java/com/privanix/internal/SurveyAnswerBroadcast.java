package com.privanix.internal;

/**
 * The user's survey answer as the server processed it, with the processing status.
 */
public class SurveyAnswerBroadcast extends SurveyAnswerService {

    public static final String MESSAGE_NAME = "DeviceSurveyAnswerBroadcast";

    /**
     * Public fields that are filled in when the message is decoded.
     */
    public SurveyAnswerProcessStatus processStatus;
    public SurveyAnswerMessage surveyAnswer;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
