package com.privanix.internal;

import java.util.Collections;
import java.util.List;

/**
 * The one shared immutable empty list.
 */
final class EmptyList {
    /**
     * Immutable: add or set throws UnsupportedOperationException, so one instance can be shared.
     */
    static final List<Object> INSTANCE = Collections.emptyList();

    private EmptyList() {
    }
}
