package com.privanix.internal;

import java.util.List;

/**
 * A two-axis (scatter-plot) question as the poll screen reads it. The core builds these questions
 * as ChoiceQuestion2, which does not take this form yet.
 */
public interface MatrixSurveyQuestion {
    String getId();

    String getTitle();

    String getTextKey();

    List<MatrixStatement> getStatements();

    Integer getScaleMinimum();

    Integer getScaleMaximum();

    Integer getMinimumLabel();

    Integer getMaximumLabel();

    String getMiddleLabel();

    String getStepSize();
}
