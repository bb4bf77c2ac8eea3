/*
 * Holds an int key, a display label and an optional Integer count, all set once in the
 * constructor.
 */
package com.drabevan.reactor.appuilib.discussion;

public class SortOption {
    private String label;
    private int key;
    private Integer count;

    public SortOption(int key, String label, Integer count) {
        this.key = key;
        this.label = label;
        this.count = count;
    }

    /**
     * Returns the count given to the constructor, which may be null.
     */
    public Integer getIcon() {
        return count;
    }

    public int getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
