package com.privanix.internal;

import java.util.List;

/**
 * The results of a two-axis question, per item.
 */
public interface MatrixResult extends QuestionResult {
    /**
     * One result per item, matched through getStatementId.
     */
    List<? extends MatrixStatementResult> getStatementResults();
}
