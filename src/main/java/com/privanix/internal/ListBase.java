package com.privanix.internal;

/**
 * A correct answer (see NamedBase) named by its question id.
 */
public abstract class ListBase extends NamedBase {
    /**
     * The question id is the only value passed to NamedBase.
     */
    public ListBase(String questionId) {
        super(questionId);
    }
}
