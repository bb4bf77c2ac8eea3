package com.privanix.internal;

import com.bumptech.glide.load.Key;

/**
 * Cache key of a loaded source: two keys are equal when their objects are equal.
 */
public class SourceFetcher implements Key {
    private final Object object;

    /**
     * The wrapped object decides both equality and hash, so it must not be null and must not
     * change while this is used as a key.
     */
    public SourceFetcher(Object object) {
        if (object == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SourceFetcher && object.equals(((SourceFetcher) o).object);
    }

    @Override
    public int hashCode() {
        // Uses the wrapped object's hash, so it matches equals.
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "SourceFetcher{object=" + object + '}';
    }
}
