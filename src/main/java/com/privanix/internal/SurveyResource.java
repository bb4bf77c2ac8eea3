package com.privanix.internal;

/**
 * A resource of a survey (such as an image): its id in the questions and its download reference.
 */
public class SurveyResource extends SessionSurveyMessage {

    public static final String MESSAGE_NAME = "DeviceSurveyResource";

    public String id;
    /**
     * Questions refer to a resource by id and downloads use dataId, so the two must not be
     * swapped.
     */
    public String dataId;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
