/*
 * Pairs an answer's text with a ChoiceGroup. Both are fixed at construction and exposed only
 * through getters.
 */
package com.drabevan.reactor.appuilib.question;

public class Answer {

    private ChoiceGroup caption;
    private String text;

    public Answer(ChoiceGroup choices, String text) {
        this.caption = choices;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public ChoiceGroup getCaption() {
        return caption;
    }
}
