package com.privanix.internal;

/**
 * One key/value property of a survey answer.
 */
public class KeyValueProperty {
    /**
     * Both fields are public and unset until filled, so either may be null.
     */
    public String key;
    public String value;
}
