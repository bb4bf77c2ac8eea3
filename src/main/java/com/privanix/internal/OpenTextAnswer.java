package com.privanix.internal;

/**
 * The text a user typed for one question.
 */
public class OpenTextAnswer extends QuestionAnswer {

    private final String text;

    public OpenTextAnswer(String questionId, String text) {
        super(questionId);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
