package com.privanix.internal;

import java.util.List;

/**
 * The correct ranges of a numeric question (NumericCorrectAnswer is the one built).
 */
public interface ScaleResponse extends SurveyResponse {
    /**
     * Each entry is one correct range; a question may have several.
     */
    List<? extends ScaleValue> getValues();
}
