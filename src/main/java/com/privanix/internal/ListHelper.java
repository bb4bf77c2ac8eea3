/*
 * Static helpers that forward list creation, failure and index lookup to delegate classes.
 */
package com.privanix.internal;

import java.util.List;

public final class ListHelper extends UtilityBase {

    public static <T> List<T> listOf(T... items) {

        return ListsDelegate.listOf(items);
    }

    public static void fail() {

        ListsDelegate.fail();
        // throw null raises a NullPointerException, so fail never returns normally.
        throw null;
    }

    public static <T> int indexOfItem(Iterable<? extends T> receiver, int element) {

        return CollectionsDelegate.indexOfItem(receiver, element);
    }
}
