package com.privanix.internal;

/**
 * One piece of a template: literal text, or the name of a placeholder.
 */
public final class Node {
    /**
     * Literal text when placeholder is false, otherwise the placeholder's name.
     */
    public final String text;
    public final boolean placeholder;

    public Node(String text, boolean placeholder) {
        this.text = text;
        this.placeholder = placeholder;
    }
}
