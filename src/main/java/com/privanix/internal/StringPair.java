package com.privanix.internal;

public class StringPair {
    private final String key;
    private final String value;

    /**
     * Keeps one key/value property of a survey answer's state.
     */
    public StringPair(String charData, String unparsedTriggeredName) {
        this.key = charData;
        this.value = unparsedTriggeredName;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
