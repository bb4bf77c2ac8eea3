package com.privanix.internal;

import java.util.List;

/**
 * A correct answer that names choices of a question (MultiValueItem is the one built).
 */
public interface SelectionResponse extends SurveyResponse {
    String getQuestionId();

    /**
     * Ids of the choices that make up the correct answer.
     */
    List<String> getSelectedIds();
}
