/*
 * Contract for a survey session: it registers handlers, sends answers and text, holds the current
 * survey and answer state, subscribes fragments by name, and disconnects.
 */
package com.privanix.internal;

public interface SessionCallbacks {
    void addHandler(BaseSessionHolder baseSessionHolder);

    void disconnect();

    Survey getSession();

    SurveyAnswer getState();

    void sendItem(QuestionAnswer questionAnswer);

    void sendText(String text);

    void setSessionState(Survey survey, SurveyAnswer surveyAnswer);

    void subscribe(String name, SurveyFragment surveyFragment);
}
