package com.privanix.internal;

import java.util.List;

/**
 * A numeric question's results as the poll screen reads them (NumericQuestionResult is the one
 * built).
 */
public interface RatingResult extends QuestionResult {
    List<ResultItem> getChoices();

    String getCaption();

    /**
     * The score and limit are boxed; callers must allow for null.
     */
    Double getScore();

    Integer getLimit();
}
