package com.privanix.internal;

import java.util.List;

/**
 * The points a user placed on a click map; each point's min is x and max is y.
 */
public class ClickMapAnswer extends QuestionAnswer {

    private final List<NumericRange> points;

    public ClickMapAnswer(String questionId, List<NumericRange> points) {
        super(questionId);
        this.points = points;
    }

    public List<NumericRange> getPoints() {
        return points;
    }
}
