package com.privanix.internal;

import java.util.List;

/**
 * A two-axis (scatter-plot) question as the poll screen reads it: the core's ScatterPlotQuestion.
 */
public interface MatrixSurveyQuestion {
    String getId();

    String getTitle();

    String getTextKey();

    List<MatrixStatement> getStatements();

    Integer getScaleMinimum();

    Integer getScaleMaximum();

    /**
     * The end labels are Integers, unlike the middle label, which is a String.
     */
    Integer getMinimumLabel();

    Integer getMaximumLabel();

    String getMiddleLabel();

    String getStepSize();
}
