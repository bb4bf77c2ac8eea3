/*
 * Abstract base that returns the service name surveyanswerservice-1_0 for its subclasses unless
 * they override it.
 */
package com.privanix.internal;

public abstract class SurveyAnswerService extends MeetingAction {


    public SurveyAnswerService() {
    }

    private static final String SERVICE_NAME = "surveyanswerservice-1_0";


    @Override
    public String serviceName() {
        return SERVICE_NAME;
    }

}
