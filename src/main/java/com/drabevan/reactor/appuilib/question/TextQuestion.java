/*
 * Question node holding a typed text answer in text2, an optional length limit and an editing
 * flag. The constructor passes its text argument to the parent, so text2 stays null until setText.
 */
package com.drabevan.reactor.appuilib.question;

public abstract class TextQuestion extends QuestionNode {

    protected String text2;
    protected Integer maxLength;

    protected boolean editing = false;

    public TextQuestion(String id, String label, String description, String text, Integer maxLength) {
       super(id, label, description, text);
        this.maxLength = maxLength;
    }

    public String getText2() {
        return text2;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setText(String text) {
        this.text2 = text;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

}
