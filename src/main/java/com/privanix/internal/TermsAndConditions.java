/*
 * Immutable pair of the terms' title and body text, set only through the constructor.
 */
package com.privanix.internal;

/**
 * The meeting's terms and conditions.
 */
public class TermsAndConditions {
    private final String title;
    private final String text;

    public TermsAndConditions(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
