/*
 * Rejects a null argument with a NullPointerException that names it, e.g. "Parameter url must not
 * be null".
 */
package com.privanix.internal;

/**
 * Argument checks.
 */
final class Intrinsics {
    private Intrinsics() {
    }

    static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }
}
