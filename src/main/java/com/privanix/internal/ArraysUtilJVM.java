package com.privanix.internal;

import java.util.Arrays;
import java.util.List;

/**
 * Array helpers.
 */
final class ArraysUtilJVM {
    private ArraysUtilJVM() {
    }

    /**
     * A fixed-size list view of the array.
     */
    static <T> List<T> asList(T[] array) {
        // Writes go through to the array; adding or removing elements throws
        // UnsupportedOperationException.
        return Arrays.asList(array);
    }
}
