/*
 * Static-only holder, never instantiated, that forwards list creation and the index-overflow error
 * to CollectionsKt.
 */
package com.privanix.internal;

import java.util.List;

/**
 * List factory functions behind {@link ListHelper}.
 */
final class ListsDelegate {
    private ListsDelegate() {
    }

    static <T> List<T> listOf(T... items) {
        return CollectionsKt.listOf(items);
    }

    static void fail() {
        CollectionsKt.throwIndexOverflow();
    }
}
