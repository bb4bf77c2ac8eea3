/*
 * Wraps a list of option strings and returns the same list it was given, not a copy.
 */
package com.drabevan.reactor.appuilib.question;

import java.util.List;

public class OptionList {
    protected List<String> items;

    public OptionList(List<String> items) {

        this.items = items;
    }

    public List<String> getItems() {

        return this.items;
    }
}
