package com.privanix.internal;

/**
 * Shared empty arrays and sorted-array searches for the array-backed maps.
 */
class ContainerHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Capacity for at least need entries, grown in powers of two so repeated appends stay cheap.
     */
    static int idealLongArraySize(int need) {
        // Never below 4. Example: need 5 gives 8, and need 0 gives 4.
        int size = 4;
        while (size < need) {
            size <<= 1;
        }
        return size;
    }

    /**
     * Searches the first size entries of a sorted array: the index of value, or the bitwise
     * complement of the index where it would be inserted.
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi goes past the int
            // range.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Not found. Example: {2, 5, 9}, size 3, value 6 gives ~2, which is -3. Size 0 always
        // gives -1.
        return ~lo;
    }

    /**
     * The same search over longs, with the same return rule.
     */
    static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
