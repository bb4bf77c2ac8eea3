package com.privanix.internal;

/**
 * The survey page's host (SurveyFragment casts its activity to it): keeps the answers the page
 * edits and submits them when the page is closed.
 */
public interface SurveyControllerInterface {

    void saveAnswer(QuestionAnswer answer);

    void removeAnswer(String questionId);

    void onQuestionRemoved(String questionId);

    /**
     * Called when the page closes; the host submits the answers it kept.
     */
    void onClose();
}
