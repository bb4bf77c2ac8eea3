package com.privanix.internal;

/**
 * An {@link ObjectPool} for {@code int} arrays.
 */
public final class IntArrayPool implements ObjectPool<int[]> {
    /**
     * {@inheritDoc}
     * 
     * @return "IntegerArrayPool"
     */
    @Override public String getName() {
        return "IntegerArrayPool";
    }

    /**
     * {@inheritDoc}
     * 
     * @return 4
     */
    @Override public int getMaxPoolSize() {
        // At most four int arrays are kept for reuse.
        return 4;
    }

    /**
     * {@inheritDoc}
     */
    @Override public int getLength(int[] array) {
        // Arrays are sized by their actual length, not by any length requested earlier.
        return array.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override public int[] newArray(int length) {
        return new int[length];
    }
}
