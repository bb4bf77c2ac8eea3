package com.privanix.internal;

import java.util.List;

/**
 * The current poll as the poll screen reads it; PollInfo (built as Poll) is the one published,
 * through SessionHolder as SessionDetails.
 */
public interface PollState {

    /**
     * The status set in the constructor; no setter changes it.
     */
    enum Status {
        POLL_OPEN,
        POLL_CLOSED,
        POLL_RESULTS,
        NO_POLL
    }

    Status getStatus();

    String getPollId();

    /**
     * Boxed, so callers must allow for null.
     */
    Integer getSessionId();

    /**
     * Poll type as text, not an enum, so unknown types still pass through.
     */
    String getPollType();

    List<SurveyQuestion> getSurveyQuestions();

    List<QuestionResult> getResults();

    List<SurveyResponse> getAnswers();
}
