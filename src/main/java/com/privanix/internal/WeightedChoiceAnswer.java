/*
 * Question answer that holds a map from string keys to BigDecimal values.
 */
package com.privanix.internal;

import java.math.BigDecimal;
import java.util.Map;

public class WeightedChoiceAnswer extends QuestionAnswer {

    private Map<String, BigDecimal> values;

    public WeightedChoiceAnswer(String questionId, Map<String, BigDecimal> values) {
        super(questionId);
        this.values = values;
    }

    public Map<String, BigDecimal> getValues() {
        return values;
    }

    /**
     * Returns the same stored map as getValues; both return the field's reference, not a copy.
     */
    public Map<String, BigDecimal> getWeights() {
        return values;
    }
}
