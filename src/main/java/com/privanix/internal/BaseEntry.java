package com.privanix.internal;

/**
 * A SurveyQuestion (id, text, image) whose subclasses compare under the name isSameAs(BaseEntry)
 * or matches.
 */
public abstract class BaseEntry extends SurveyQuestion {
    public BaseEntry(String id, String text, String image) {
        super(id, text, image);
    }

    public boolean isSameAs(BaseEntry other) {
        return super.isSameAs(other);
    }

    public boolean matches(SurveyQuestion other) {
        return isSameAs(other);
    }
}
