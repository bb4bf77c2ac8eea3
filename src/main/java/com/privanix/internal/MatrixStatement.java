package com.privanix.internal;

/**
 * One item of a two-axis question.
 */
public interface MatrixStatement {
    /**
     * Matched against MatrixStatementResult.getStatementId.
     */
    Integer getId();

    String getText();

    String getDescription();
}
