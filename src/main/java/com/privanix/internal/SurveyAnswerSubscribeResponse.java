package com.privanix.internal;

/**
 * The stored answer of the user to a survey, answering DeviceSurveyAnswerSubscribeRequest.
 */
public class SurveyAnswerSubscribeResponse extends SurveyAnswerService {

    public static final String MESSAGE_NAME = "DeviceSurveyAnswerSubscribeResponse";

    /**
     * Public field that is filled in from the decoded response message.
     */
    public SurveyAnswerMessage surveyAnswer;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
