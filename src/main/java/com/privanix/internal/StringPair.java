package com.privanix.internal;

public class StringPair {
    /**
     * Both arguments are ignored, and the object holds no state.
     */
    public StringPair(String charData, String unparsedTriggeredName) {
    }
}
