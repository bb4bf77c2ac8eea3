package com.privanix.internal;

/**
 * The session's current survey; null when no survey is active.
 */
public class CurrentSurveyEvent implements DelegateProvider {

    private final Survey survey;

    public CurrentSurveyEvent(Survey survey) {
        this.survey = survey;
    }

    /**
     * Null means no survey is active; callers must check before use.
     */
    public Survey getSurvey() {
        return survey;
    }
}
