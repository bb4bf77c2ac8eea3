/*
 * Wraps one string value, set at construction and read back unchanged.
 */
package com.drabevan.reactor.appuilib.question;

public class ChoiceValue {
    protected String value;

    public ChoiceValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
