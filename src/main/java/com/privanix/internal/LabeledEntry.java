/*
 * Key-value entry with an extra label string, read through getLabel.
 */
package com.privanix.internal;

public class LabeledEntry extends KeyValueEntry {
    private String label = "";

    public LabeledEntry(String key, String value, String label) {
        super(key, value);
        this.label = label;
    }

    public String getLabel() { return label; }
}
