/*
 * Callbacks a survey screen uses to report busy state, messages, errors and chosen answers.
 */
package com.privanix.internal;

public interface StatusListener {

    void setBusy(boolean busy);

    void reset();
    void showMessage(String message);
    void showError(String message);

    void showDetail(QuestionAnswer item);

    SurveyFragment getState();
}
