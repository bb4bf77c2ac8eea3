/*
 * Holds one option, made of a numeric value, a label and a selected flag; only the flag has a
 * public setter after construction.
 */
package com.drabevan.reactor.appuilib.question;

public class Choice {

    protected String       label     = "0";
    protected float        value     = 0;
    protected boolean      selected  = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Choice(float value, String label) {
        this.value = value;
        this.label = label;
    }

}
