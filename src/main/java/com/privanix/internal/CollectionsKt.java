/*
 * Supplies a shared empty list and a list view over a varargs array, using the empty singleton
 * when no elements are passed.
 */
package com.privanix.internal;

import java.util.List;

class CollectionsKt extends CollectionsKtBase {
    public static final <T> List<T> emptyList() {
        // The unchecked cast lets one instance serve every element type.
        return (List) EmptyList.INSTANCE;
    }

    public static <T> List<T> listOf(T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length > 0 ? ArraysUtilJVM.asList(elements) : emptyList();
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
