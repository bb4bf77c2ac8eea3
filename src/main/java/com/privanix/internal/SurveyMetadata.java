/*
 * Wire message naming a survey: its id, revision, name, description and whether several entries
 * are allowed. The boxed fields may be null.
 */
package com.privanix.internal;

/**
 * Identity and description of a survey.
 */
public class SurveyMetadata extends SessionSurveyMessage {

    public static final String MESSAGE_NAME = "DeviceSurveyMetadata";

    public String id;
    public Integer revision;
    public String name;
    public String surveyDescription;
    public Boolean multipleEntriesAllowed;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
