/*
 * Base for answers keyed by a name; getQuestionId returns that same name as the question id.
 */
package com.privanix.internal;

public abstract class QuestionAnswer {
    private String name;

    protected QuestionAnswer(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getQuestionId() {
        return getName();
    }
}
