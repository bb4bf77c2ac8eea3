package com.privanix.internal;

import java.util.List;

/**
 * Search functions behind {@link ListHelper}.
 */
final class CollectionsDelegate {
    private CollectionsDelegate() {
    }

    /**
     * Position of the first element equal to element, or -1.
     */
    static <T> int indexOfItem(Iterable<? extends T> receiver, int element) {
        // Boxed once so comparisons use Integer.equals; a Long or Short element with the same
        // value never matches.
        Integer boxed = element;
        if (receiver instanceof List) {
            // Lists use their own indexOf instead of the walk below.
            return ((List<?>) receiver).indexOf(boxed);
        }
        int index = 0;
        for (T item : receiver) {
            if (boxed.equals(item)) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
