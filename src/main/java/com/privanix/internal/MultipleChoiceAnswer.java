/*
 * Holds the selected choice ids for one question. All four getters return the very list passed in,
 * so changes made to it show through each of them.
 */
package com.privanix.internal;

import java.util.List;

/**
 * The ids of the choices selected in a choice question.
 */
public class MultipleChoiceAnswer extends QuestionAnswer {
    private final List<String> values;

    public MultipleChoiceAnswer(String questionId, List<String> values) {
        super(questionId);
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }

    public List<String> getSelectedIds() {
        return values;
    }

    public List<String> getSelectedChoices() {
        return values;
    }

    public List<String> getSelections() {
        return values;
    }
}
