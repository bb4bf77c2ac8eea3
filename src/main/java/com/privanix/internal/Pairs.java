/*
 * Creates an android.util.Pair, letting the compiler infer both type arguments.
 */
package com.privanix.internal;

import android.util.Pair;

public final class Pairs {

    public static final <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<A, B>(a, b);
    }
}
