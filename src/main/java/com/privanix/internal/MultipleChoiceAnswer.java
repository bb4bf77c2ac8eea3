package com.privanix.internal;

import java.util.List;

/**
 * The ids of the choices a user picked for one question.
 */
public class MultipleChoiceAnswer extends QuestionAnswer {

    private final List<String> selectedChoices;

    public MultipleChoiceAnswer(String questionId, List<String> selectedChoices) {
        super(questionId);
        this.selectedChoices = selectedChoices;
    }

    public List<String> getSelectedChoices() {
        return selectedChoices;
    }
}
