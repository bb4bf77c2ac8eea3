package com.privanix.internal;

/**
 * Describes one kind of array kept in a pool: its name, how many to keep, and how to size and
 * create one.
 */
public interface ObjectPool<T> {
    String getName();

    /**
     * The most arrays of this kind the pool keeps at once.
     */
    int getMaxPoolSize();

    int getLength(T array);

    T newArray(int length);
}
