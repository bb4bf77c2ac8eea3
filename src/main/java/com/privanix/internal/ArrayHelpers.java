package com.privanix.internal;

/**
 * The {@link ContainerHelpers} under the name SparseLongKeyMap uses.
 */
final class ArrayHelpers extends ContainerHelpers {
}
