/*
 * Models a question answered by several typed entries, reporting type 5. selections holds the
 * entries, pendingText the entry whose remove button was tapped, query the text passed at confirm,
 * and maxSelections the cap InputQuestionCard checks. A non-null choice makes the card show that
 * value as an image instead of the input.
 */
package com.drabevan.reactor.appuilib.question;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceQuestion extends TextQuestion {
    protected ChoiceValue choice;
    protected List<String> selections;
    protected String pendingText = "";
    protected String query = "";
    protected Integer maxSelections;
    protected boolean confirmed = false;

    public MultiChoiceQuestion(String label, String key, String placeholder,
                               String instructions, Integer maxLength,
                               Integer maxOptions, ChoiceValue choice) {

        super(label, key, placeholder, instructions, maxLength);

        this.choice = choice;
        this.selections = new ArrayList<String>();
        this.maxSelections = maxOptions;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    public void confirm() {
        this.confirmed = true;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getSelections.
     */
    public void setSelections(List<String> selections) {
        this.selections = selections;
    }

    @Override
    public int getType() {
        return 5;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void clearQuery() {
        if (!"".equals(query)) {
            this.query = "";
        }
    }

    /**
     * Clears the confirmed flag and pending text only; selections and query stay.
     */
    public void reset() {
        confirmed = false;
        pendingText = "";
    }

    public void setPendingText(String text) {
        this.pendingText = text;
    }

    public String getQuery() {
        return this.query;
    }

    public String getPendingText() {
        return this.pendingText;
    }

    public List<String> getSelections() {
        return this.selections;
    }

    /**
     * Reads the argument, not the field, and joins with single spaces, e.g. [a, b, c] gives "a b
     * c", while an empty list gives an empty string.
     */
    public String joinSelections(List<String> selections) {
        String str = "";

        for (int i = 0; i < selections.size(); i++) {
            if (i != 0) {
                str += " ";
            }

            str += selections.get(i);
        }

        return str;
    }

    public ChoiceValue getChoice() {
        return this.choice;
    }

    public Integer getMaxSelections() {
        return this.maxSelections;
    }
}
