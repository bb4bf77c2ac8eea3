/*
 * An immutable scatter-plot item that exposes an id, its question's id and its text through
 * MatrixStatement.
 */
package com.privanix.internal;

/**
 * One item of a scatter-plot question.
 */
public class ChoiceOption implements MatrixStatement {
    private final Integer id;
    private final String questionId;
    private final String text;

    /**
     * Values are stored as given and nothing is checked, so any of them may be null.
     */
    public ChoiceOption(Integer id, String questionId, String text) {
        this.id = id;
        this.questionId = questionId;
        this.text = text;
    }

    public Integer getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getText() {
        return text;
    }

    /** Items carry no description. */
    public String getDescription() {
        return null;
    }
}
