package com.privanix.internal;

import java.util.List;

/**
 * The points placed on a click map, each a range read as x (min) and y (max).
 */
public class ClickMapAnswer extends QuestionAnswer {
    private final List<NumericRange> items;

    public ClickMapAnswer(String questionId, List<? extends NumericRange> items) {
        super(questionId);
        // The caller's list is kept, not copied; all three getters return that same list.
        this.items = (List<NumericRange>) items;
    }

    public List<NumericRange> getItems() {
        return items;
    }

    public List<NumericRange> getPoints() {
        return items;
    }

    public List<ValuePair> getRanges() {
        return (List) items;
    }
}
