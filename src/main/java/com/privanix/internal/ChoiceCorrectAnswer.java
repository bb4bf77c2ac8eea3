/*
 * Holds a choice question's correct choice ids as integers from the message and hands them out as
 * strings.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The correct choices of a choice question.
 */
public abstract class ChoiceCorrectAnswer extends CorrectAnswerBase {
    public Integer deviceVoteQuestionId;
    public List<Integer> correctAnswerChoiceIds;

    /**
     * Builds a new list on each call and keeps the order: [3, 12] gives ["3", "12"]. A null list
     * gives null.
     */
    public List<String> getCorrectAnswerChoiceIds() {
        if (correctAnswerChoiceIds == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (Integer id : correctAnswerChoiceIds) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }
}
