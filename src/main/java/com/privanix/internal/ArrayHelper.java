/*
 * Generic interface for filling from, searching and creating elements of T.
 */
package com.privanix.internal;

interface ArrayHelper<T> {
    void fillFrom(T[] fill, int inputCount);
    boolean contains(T element);
    T newElement();
}
