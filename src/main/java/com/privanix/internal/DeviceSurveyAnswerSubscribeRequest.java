/*
 * Request message carrying a survey id. Because it is an EmptyMarker, MessageRegistry.toJsonObject
 * writes its fixed message name as @type.
 */
package com.privanix.internal;

public class DeviceSurveyAnswerSubscribeRequest extends SurveyAnswerService implements EmptyMarker {

    public static final String MESSAGE_NAME = "DeviceSurveyAnswerSubscribeRequest";

    public String surveyId;

    /**
     * MessageRegistry.deserialize creates instances through newInstance, which needs this
     * no-argument constructor.
     */
    public DeviceSurveyAnswerSubscribeRequest(){

    }

    public DeviceSurveyAnswerSubscribeRequest(String surveyId){
        this.surveyId = surveyId;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
