package com.privanix.internal;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An array list which calls {@link #checkMutable()} for each method which modifies the contents.
 *
 * @param <E> The type of the array.
 */
public abstract class GuardedArrayList<E> extends ArrayList<E> {
    /**
     * Construct a new list with the given initial size.
     * @param initialCapacity Initial size.
     */
    public GuardedArrayList(int initialCapacity) {
        // The capacity only sizes the backing array; the list still starts empty.
        super(initialCapacity);
    }

    /**
     * Called before each modification of this list.
     */
    public abstract void checkMutable();

    /**
     * Each mutator calls checkMutable before delegating, so a check that throws leaves the
     * contents unchanged.
     */
    @Override public void add(int location, E object) {
        checkMutable();
        super.add(location, object);
    }

    @Override public boolean add(E object) {
        checkMutable();
        return super.add(object);
    }

    @Override public boolean addAll(int location, Collection<? extends E> collection) {
        checkMutable();
        return super.addAll(location, collection);
    }

    @Override public boolean addAll(Collection<? extends E> collection) {
        checkMutable();
        return super.addAll(collection);
    }

    /**
     * Guarded even when the list is already empty, so the check runs regardless of whether
     * anything would change.
     */
    @Override public void clear() {
        checkMutable();
        super.clear();
    }

    @Override public E remove(int location) {
        checkMutable();
        return super.remove(location);
    }

    @Override public boolean remove(Object object) {
        checkMutable();
        return super.remove(object);
    }

    @Override public boolean removeAll(Collection<?> collection) {
        checkMutable();
        return super.removeAll(collection);
    }

    /**
     * Also reached through subList(...).clear(), so range removals from a view pass the same
     * check.
     */
    @Override protected void removeRange(int fromIndex, int toIndex) {
        checkMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override public boolean retainAll(Collection<?> collection) {
        checkMutable();
        return super.retainAll(collection);
    }

    /**
     * Replacing an element counts as a modification even though the size stays the same.
     */
    @Override public E set(int location, E object) {
        checkMutable();
        return super.set(location, object);
    }
}
