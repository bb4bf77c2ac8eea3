/*
 * Names a question by id through NamedBase and keeps the given list of NumericRange values, which
 * getValues returns as is.
 */
package com.privanix.internal;

import java.util.List;

/**
 * The correct ranges of a numeric question.
 */
public class NumericCorrectAnswer extends NamedBase implements ScaleResponse {
    private final List<NumericRange> values;

    public NumericCorrectAnswer(String questionId, List<NumericRange> values) {
        super(questionId);
        this.values = values;
    }

    public List<NumericRange> getValues() {
        return values;
    }
}
