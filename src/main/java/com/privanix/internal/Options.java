package com.privanix.internal;

/**
 * Options for one parse.
 */
public class Options {
    /**
     * Each call returns a new instance; it carries no settings.
     */
    public static Options create() {
        return new Options();
    }
}
