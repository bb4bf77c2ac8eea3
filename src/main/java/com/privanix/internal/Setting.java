/*
 * Immutable key/value pair for one project setting; both parts stay strings, so readers parse
 * values such as "true" themselves.
 */
package com.privanix.internal;

/**
 * One project setting, e.g. discussion.hideNames = "true".
 */
public class Setting {
    private final String key;
    private final String value;

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
