/*
 * A survey answer service message named DeviceSurveyAnswerUploadResponse, with no fields and
 * tagged with EmptyMarker.
 */
package com.privanix.internal;

public class SurveyAnswerUploadResponse extends SurveyAnswerService implements EmptyMarker {
    public static final String MESSAGE_NAME = "DeviceSurveyAnswerUploadResponse";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
