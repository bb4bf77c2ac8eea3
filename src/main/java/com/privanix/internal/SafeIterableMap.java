/*
 * Stores key-value entries in a doubly linked list in insertion order, and lets entries be removed
 * while iterating. Every iterator it hands out is registered as a listener in a WeakHashMap.
 * remove tells each live listener about the entry before unlinking it, so iterators can step past
 * it, and iterators that are no longer referenced drop out of the map once collected. Lookups scan
 * the list with key.equals, so each one takes time linear in the size.
 */
package com.privanix.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * head is the eldest entry and tail the newest; both are null exactly when the map is empty.
     */
    Entry<K, V> head;
    private Entry<K, V> tail;

    /**
     * Only the keys matter, and weak keys let iterators that callers drop be collected without
     * being unregistered.
     */
    private WeakHashMap<Listener<K, V>, Boolean> listeners = new WeakHashMap();

    private int size = 0;

    protected Entry<K, V> find(K key) {
        Entry currentEntry;
        // Stops at the first entry whose key equals the given key, or runs off the tail and
        // returns null. Stored keys must be non-null, because equals is called on them.
        for (currentEntry = this.head; currentEntry != null
                && !currentEntry.key.equals(key); currentEntry = currentEntry.next) {
        }

        return currentEntry;
    }

    public SafeIterableMap.ListenerIterator weakIterator() {
        SafeIterableMap.ListenerIterator iterator = new SafeIterableMap.ListenerIterator();
        // Unlike the other iterators, this one has no fixed end, so entries appended during
        // iteration are also visited.
        this.listeners.put(iterator, false);
        return iterator;
    }

    /**
     * An existing value is returned unchanged and not replaced; a null return means the pair was
     * appended.
     */
    public V putIfAbsent(K key, V value) {
        Entry current = this.find(key);
        if (current != null) {
            return (V) current.value;
        } else {
            this.pushEntry(key, value);
            return null;
        }
    }

    protected Entry<K, V> pushEntry(K key, V value) {
        Entry<K, V> self = new Entry(key, value);
        ++this.size;
        if (this.tail == null) {
            this.head = self;
            this.tail = self;
            return self;
        } else {
            this.tail.next = self;
            self.previous = this.tail;
            this.tail = self;
            return self;
        }
    }

    public V remove(K key) {
        Entry toRemove = (Entry) find(key);
        if (toRemove == null) {
            return null;
        } else {
            --this.size;
            // Listeners are told before unlinking, while the removed entry still has the next and
            // previous links they step along.
            if (!this.listeners.isEmpty()) {
                Iterator listenerIterator = this.listeners.keySet().iterator();

                while (listenerIterator.hasNext()) {
                    SafeIterableMap.Listener iter = (SafeIterableMap.Listener) listenerIterator.next();
                    iter.onRemoved(toRemove);
                }
            }

            Entry previous = toRemove.previous;
            Entry next = toRemove.next;
            if (previous != null) {
                previous.next = next;
            } else {
                this.head = next;
            }

            // Removing the tail makes its predecessor the new tail; with A, B, C, removing C sets
            // tail to B and B.next to null.
            if (toRemove.next != null) {
                toRemove.next.previous = previous;
            } else {
                this.tail = previous;
            }

            toRemove.next = null;
            toRemove.previous = null;
            return (V) toRemove.value;
        }
    }

    public int size() {
        return this.size;
    }

    public Iterator<Map.Entry<K, V>> iterator() {
        // The end is fixed at the current tail, so entries added after this call are not visited.
        // On an empty map both ends are null and hasNext is false at once.
        SafeIterableMap.AscendingIterator iterator = new SafeIterableMap.AscendingIterator(this.head, this.tail);
        this.listeners.put(iterator, false);
        return iterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        SafeIterableMap.DescendingIterator iterator = new SafeIterableMap.DescendingIterator(this.tail, this.head);
        this.listeners.put(iterator, false);
        return iterator;
    }

    public Map.Entry<K, V> eldest() {
        return this.head;
    }

    public Map.Entry<K, V> newest() {
        return this.tail;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        } else if (!(obj instanceof SafeIterableMap)) {
            return false;
        } else {
            SafeIterableMap map = (SafeIterableMap) obj;
            // Equal maps need the same size and pairwise equal entries in order, so the same pairs
            // inserted in a different order are unequal.
            if (this.size() != map.size()) {
                return false;
            } else {
                // Each call registers both iterators as listeners as a side effect.
                Iterator ourIterator = this.iterator();

                Iterator theirIterator;
                for (theirIterator = map.iterator(); ourIterator.hasNext() && theirIterator.hasNext(); ) {
                    Entry first = (Entry) ourIterator.next();
                    Object second = theirIterator.next();
                    if ((first != null || second == null) && (first == null || first.equals(second))) {
                        ;
                    } else {
                        return false;
                    }
                }

                return !ourIterator.hasNext() && !theirIterator.hasNext();
            }
        }
    }

    @Override
    public int hashCode() {
        int hashCode = 0;

        Map.Entry entry;
        for (Iterator iterator = this.iterator(); iterator.hasNext(); hashCode += entry.hashCode()) {
            entry = (Map.Entry) iterator.next();
        }

        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            builder.append(((Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    private abstract static class LinkedIterator<K, V> implements Iterator<Map.Entry<K, V>>, Listener<K, V> {
        Entry<K, V> end;
        Entry<K, V> next;

        LinkedIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.next = start;
        }

        /**
         * Returns null once the entry just handed out is the end, which ends the iteration. A null
         * end, set when the last remaining entry is removed, also ends it.
         */
        private Entry<K, V> nextNode() {
            return this.next != this.end && this.end != null ? this.moveNext(this.next) : null;
        }

        @Override
        public boolean hasNext() {
            return this.next != null;
        }

        @Override
        public void onRemoved(Entry<K, V> entry) {
            // Removing the only entry left to visit, which is both next and end, ends the
            // iteration.
            if (this.end == entry && entry == this.next) {
                this.next = null;
                this.end = null;
            }

            // A removed end moves one step back toward the start; with A, B, C ascending and end
            // C, removing C makes B the end.
            if (this.end == entry) {
                this.end = this.moveEnd(this.end);
            }

            // A removed next entry is skipped by moving on from it, which works because its links
            // are still intact during notification.
            if (this.next == entry) {
                this.next = this.nextNode();
            }

        }

        public Map.Entry<K, V> next() {
            Entry result = this.next;
            this.next = this.nextNode();
            return result;
        }

        abstract Entry<K, V> moveEnd(Entry<K, V> current);

        abstract Entry<K, V> moveNext(Entry<K, V> current);
    }

    static class AscendingIterator<K, V> extends SafeIterableMap.LinkedIterator<K, V> {
        AscendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Entry<K, V> moveEnd(Entry<K, V> current) {
            return current.previous;
        }

        @Override
        Entry<K, V> moveNext(Entry<K, V> current) {
            return current.next;
        }
    }

    private static class DescendingIterator<K, V> extends SafeIterableMap.LinkedIterator<K, V> {

        DescendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Entry<K, V> moveEnd(Entry<K, V> current) {
            return current.next;
        }

        @Override
        Entry<K, V> moveNext(Entry<K, V> current) {
            return current.previous;
        }
    }

    /**
     * Key and value are final, so setValue throws and an entry's pair never changes. equals and
     * hashCode need both key and value to be non-null.
     */
    static class Entry<K, V> implements Map.Entry<K, V> {

        final K key;
        final V value;
        Entry<K, V> next;
        Entry<K, V> previous;

        Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {

            if (obj == this) {
                return true;
            } else if (!(obj instanceof SafeIterableMap.Entry)) {
                return false;
            } else {
                SafeIterableMap.Entry entry = (SafeIterableMap.Entry) obj;
                return this.key.equals(entry.key) && this.value.equals(entry.value);
            }
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public V setValue(V newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    interface Listener<K, V> {

        void onRemoved(SafeIterableMap.Entry<K, V> entry);
    }

    /**
     * Tracks the last entry returned rather than the next one, so it reads head and the links
     * afresh on each step.
     */
    private class ListenerIterator implements Iterator<Map.Entry<K, V>>, SafeIterableMap.Listener<K, V> {

        private Entry<K, V> current;
        private boolean beforeStart = true;

        ListenerIterator() {
        }

        public void onRemoved(Entry<K, V> entry) {
            // If the current entry is removed, the iterator steps back to the previous one, so the
            // next call returns that entry's successor. Removing the head while on it sets
            // beforeStart, and iteration restarts from the new head.
            if (entry == current) {
                current = current.previous;
                beforeStart = this.current == null;
            }

        }

        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            } else {
                return current != null && current.next != null;
            }
        }

        public Map.Entry<K, V> next() {
            Entry entry;
            if (beforeStart) {
                beforeStart = false;
                entry = head;
            } else {
                entry = current != null ? current.next : null;
            }

            current = entry;
            return current;
        }
    }

}
