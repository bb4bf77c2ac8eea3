package com.privanix.internal;

/**
 * One choice of a choice question; its id is read as key or id.
 */
public class SurveyChoice {
    public final String key;
    public final String id;
    public final String text;

    public SurveyChoice(String id, String text) {
        // key and id always hold the same value, so either can be read.
        this.key = id;
        this.id = id;
        this.text = text;
    }

    /** Same id and text. */
    public boolean isSameAs(SurveyChoice other) {
        // id must not be null. text may be null, and two null texts count as equal.
        return other != null && id.equals(other.id) && (text == null ? other.text == null : text.equals(other.text));
    }
}
