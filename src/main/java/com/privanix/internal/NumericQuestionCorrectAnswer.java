/*
 * Carries the correct numeric answers for a vote question, and converts each wire entry's min and
 * max into a NumericRange.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class NumericQuestionCorrectAnswer extends PollServiceMessage implements AnswerSource {

    public static final String MESSAGE_NAME = "DeviceNumericQuestionCorrectAnswer";

    public List<DeviceNumericCorrectAnswer> correctAnswers;
    public Integer deviceVoteQuestionId;

    public NumericQuestionCorrectAnswer() {
        super();
    }

    public List<NumericRange> getCorrectAnswers() {
        List<NumericRange> answers;

        // A missing list stays null rather than becoming empty, so callers can tell "no answers
        // sent" apart from an empty set.
        if (correctAnswers == null) {
            return null;
        }

        // A new list is built on each call.
        answers = new ArrayList<NumericRange>();

        for (DeviceNumericCorrectAnswer answer:correctAnswers) {
            NumericRange bounds;

            bounds = new NumericRange(
                    answer.min,
                    answer.max
            );

            answers.add(bounds);
        }

        return answers;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
