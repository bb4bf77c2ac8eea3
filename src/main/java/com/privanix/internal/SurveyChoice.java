package com.privanix.internal;

/**
 * One choice of a multiple choice question.
 */
public class SurveyChoice {

    public String id;
    public String text;

    public SurveyChoice(String id, String text) {
        this.id = id;
        this.text = text;
    }

    /** Same id and text; a null text matches only a null text. */
    public boolean isSameAs(SurveyChoice other) {
        return other != null && id.equals(other.id) && (text == null ? other.text == null : text.equals(other.text));
    }
}
