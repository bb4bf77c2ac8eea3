package com.privanix.internal;

/**
 * The text given to an open-text question.
 */
public class OpenTextAnswer extends QuestionAnswer {
    private final String text;

    /**
     * questionId goes to QuestionAnswer; the text is kept as given.
     */
    public OpenTextAnswer(String questionId, String text) {
        super(questionId);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
