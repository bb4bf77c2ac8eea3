/*
 * Wraps one survey answer message under the DeviceSurveyAnswerUploadAction name; the no-argument
 * constructor leaves surveyAnswer null.
 */
package com.privanix.internal;

public class SurveyAnswerUploadAction extends SurveyAnswerService implements EmptyMarker {
    public static final String MESSAGE_NAME = "DeviceSurveyAnswerUploadAction";

    public SurveyAnswerMessage surveyAnswer;

    public SurveyAnswerUploadAction() {

    }

    public SurveyAnswerUploadAction(SurveyAnswerMessage surveyAnswer) {
        this.surveyAnswer = surveyAnswer;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

}
