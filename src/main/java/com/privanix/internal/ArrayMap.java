/*
 * Stores key/value pairs in two parallel arrays: an int array of key hash codes kept in ascending
 * order, and an Object array holding each key at slot 2i and its value at slot 2i+1. Lookups
 * binary-search the hashes, then scan neighbouring slots with the same hash for an equal key. put
 * and removeAt shift entries to keep that order, growing or shrinking the arrays as they go.
 * Arrays sized for 4 and 8 entries are recycled through two static caches guarded by the class
 * lock and shared by every instance; freeArrays fills them and allocArrays drains them. Mutators
 * compare size before and after their work and throw ConcurrentModificationException if it
 * changed.
 */
package com.privanix.internal;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class ArrayMap<K, V> {
    /**
     * Head of a linked chain of recycled Object arrays of length 8, which is capacity 4. In each
     * array, slot 0 points to the next cached array and slot 1 holds its paired int[4] of hashes.
     * The chain is read and written only under the class lock and holds at most 10 arrays.
     */
    static Object[] sBaseCache;
    /**
     * Number of arrays in the sBaseCache chain, changed only under the class lock.
     */
    static int sBaseCacheSize;
    /**
     * Same chain layout as sBaseCache, but for capacity 8: Object arrays of length 16 paired with
     * int[8] hash arrays.
     */
    static Object[] sTwiceBaseCache;
    static int sTwiceBaseCacheSize;
    /**
     * Key hash codes in ascending order, one per entry; only the first size slots are meaningful.
     * A null key is stored with hash 0.
     */
    int[] hashes;
    /**
     * Keys and values interleaved, so this array is twice the length of hashes.
     */
    Object[] array;
    int size;

    public ArrayMap() {
        this.hashes = ContainerHelpers.EMPTY_INTS;
        this.array = ContainerHelpers.EMPTY_OBJECTS;
        this.size = 0;
    }

    // Capacities of 4 and 8 reuse arrays from a small static cache.
    private void allocArrays(int capacity) {
        // When the matching chain is non-empty, the method takes its head array, unlinks it by
        // following slot 0 and takes its paired hashes from slot 1. It then clears both slots so
        // the new owner starts without cache links. Any other capacity, or an empty chain,
        // allocates fresh arrays of length capacity and 2 * capacity.
        Class<ArrayMap> cls = ArrayMap.class;
        if (capacity == 8) {
            synchronized (cls) {
                Object[] cached = sTwiceBaseCache;
                if (cached != null) {
                    this.array = cached;
                    sTwiceBaseCache = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    sTwiceBaseCacheSize--;
                    return;
                }
            }
        } else if (capacity == 4) {
            synchronized (cls) {
                Object[] cached = sBaseCache;
                if (cached != null) {
                    this.array = cached;
                    sBaseCache = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    sBaseCacheSize--;
                    return;
                }
            }
        }
        this.hashes = new int[capacity];
        this.array = new Object[capacity << 1];
    }

    /**
     * Treats an out-of-bounds read, which means size and the hashes array disagree, as a
     * concurrent change to the map.
     */
    private static int binarySearchHashes(int[] hashes, int size, int hash) {
        try {
            return ContainerHelpers.binarySearch(hashes, size, hash);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Pushes arrays of capacity 4 or 8 onto the head of their cache chain: the previous head goes
     * in slot 0 and the hashes in slot 1. Nothing is cached if that chain already holds 10 arrays,
     * and arrays of any other capacity are simply dropped.
     */
    private static void freeArrays(int[] oldHashes, Object[] oldArray, int oldSize) {
        Class<ArrayMap> cls = ArrayMap.class;
        if (oldHashes.length == 8) {
            synchronized (cls) {
                int cacheSize = sTwiceBaseCacheSize;
                if (cacheSize < 10) {
                    oldArray[0] = sTwiceBaseCache;
                    oldArray[1] = oldHashes;
                    // Clears the remaining key and value slots so the cache keeps no entries
                    // alive; slots 0 and 1 already hold the links. Example: oldSize 3 clears slots
                    // 5 down to 2.
                    for (int i = (oldSize << 1) - 1; i >= 2; i--) {
                        oldArray[i] = null;
                    }
                    sTwiceBaseCache = oldArray;
                    sTwiceBaseCacheSize = cacheSize + 1;
                }
            }
            return;
        }
        if (oldHashes.length == 4) {
            synchronized (cls) {
                int cacheSize = sBaseCacheSize;
                if (cacheSize < 10) {
                    oldArray[0] = sBaseCache;
                    oldArray[1] = oldHashes;
                    for (int i = (oldSize << 1) - 1; i >= 2; i--) {
                        oldArray[i] = null;
                    }
                    sBaseCache = oldArray;
                    sBaseCacheSize = cacheSize + 1;
                }
            }
        }
    }

    /**
     * Reallocates only when the hashes array is shorter than minimumCapacity, copying the first
     * size entries and passing the old arrays to freeArrays. This method never shrinks the
     * storage.
     */
    public void ensureCapacity(int minimumCapacity) {
        int oldSize = this.size;
        int[] oldHashes = this.hashes;
        if (oldHashes.length < minimumCapacity) {
            Object[] oldArray = this.array;
            allocArrays(minimumCapacity);
            if (this.size > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, oldSize);
                System.arraycopy(oldArray, 0, this.array, 0, oldSize << 1);
            }
            freeArrays(oldHashes, oldArray, oldSize);
        }
        if (this.size != oldSize) {
            throw new ConcurrentModificationException();
        }
    }

    public void clear() {
        int oldSize = this.size;
        if (oldSize > 0) {
            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            // Installs the empty arrays before freeing the old ones, because freeArrays overwrites
            // slots of oldArray with cache links.
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
            this.size = 0;
            freeArrays(oldHashes, oldArray, oldSize);
        }
        if (this.size > 0) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * Equal to any ArrayMap or java.util.Map of the same size in which looking up every key from
     * this map gives an equal value. A null value also requires containsKey, because get returns
     * null for an absent key too. Exceptions from the other map's lookups, for example on a null
     * or wrongly typed key, count as not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ArrayMap) {
            ArrayMap other = (ArrayMap) obj;
            if (size() != other.size()) {
                return false;
            }
            try {
                for (int i = 0; i < this.size; i++) {
                    K key = keyAt(i);
                    V value = valueAt(i);
                    Object otherValue = other.get(key);
                    if (value == null) {
                        if (otherValue != null || !other.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                }
                return true;
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (size() != map.size()) {
            return false;
        }
        try {
            for (int i = 0; i < this.size; i++) {
                K key = keyAt(i);
                V value = valueAt(i);
                Object otherValue = map.get(key);
                if (value == null) {
                    if (otherValue != null || !map.containsKey(key)) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }
            }
            return true;
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    public V get(Object key) {
        return getOrDefault(key, null);
    }

    /**
     * The default is returned only for an absent key; a key mapped to null yields null.
     */
    public V getOrDefault(Object key, V defaultValue) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) this.array[(index << 1) + 1] : defaultValue;
    }

    @Override
    public int hashCode() {
        // Sums each entry's value hash XOR its stored key hash, the rule java.util.Map uses, so an
        // equal map of either kind produces the same result. Example: key hash 5 with value hash 3
        // adds 6.
        int[] currentHashes = this.hashes;
        Object[] currentArray = this.array;
        int result = 0;
        int valueIndex = 1;
        for (int i = 0; i < this.size; i++) {
            Object value = currentArray[valueIndex];
            int hash = currentHashes[i];
            result += (value == null ? 0 : value.hashCode()) ^ hash;
            valueIndex += 2;
        }
        return result;
    }

    /**
     * Returns the entry index of key, or a negative number whose bitwise complement is where put
     * should insert it. The binary search may land anywhere in a run of equal hashes, so the
     * method scans forward and then backward over that run, and on a miss returns ~end, the slot
     * just after the run. Example: with hashes [3,5,5,9], a new key of hash 5 and a search landing
     * on 1 checks 2, stops at 3, checks 0, and returns ~3, so put inserts at 3. key must be
     * non-null; indexOfKey sends null to indexOfNull.
     */
    int indexOf(Object key, int hash) {
        int count = this.size;
        if (count == 0) {
            return -1;
        }
        int index = binarySearchHashes(this.hashes, count, hash);
        // A negative search result already encodes the insertion point and is passed through
        // unchanged.
        if (index < 0 || key.equals(this.array[index << 1])) {
            return index;
        }
        int end = index + 1;
        while (end < count && this.hashes[end] == hash) {
            if (key.equals(this.array[end << 1])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (key.equals(this.array[i << 1])) {
                return i;
            }
        }
        return ~end;
    }

    public int indexOfKey(Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    /**
     * The same search as indexOf, for the null key that put stores with hash 0. Non-null keys
     * whose hashCode is 0 share that run, so each slot is tested by identity with null.
     */
    int indexOfNull() {
        int count = this.size;
        if (count == 0) {
            return -1;
        }
        int index = binarySearchHashes(this.hashes, count, 0);
        if (index < 0 || this.array[index << 1] == null) {
            return index;
        }
        int end = index + 1;
        while (end < count && this.hashes[end] == 0) {
            if (this.array[end << 1] == null) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == 0; i--) {
            if (this.array[i << 1] == null) {
                return i;
            }
        }
        return ~end;
    }

    int indexOfValue(Object value) {
        // Linear scan of the odd (value) slots, returning the first match or -1. i >> 1 turns an
        // array slot back into an entry index, so slot 5 gives entry 2.
        int end = this.size * 2;
        Object[] currentArray = this.array;
        if (value == null) {
            for (int i = 1; i < end; i += 2) {
                if (currentArray[i] == null) {
                    return i >> 1;
                }
            }
            return -1;
        }
        for (int i = 1; i < end; i += 2) {
            if (value.equals(currentArray[i])) {
                return i >> 1;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    public K keyAt(int index) {
        return (K) this.array[index << 1];
    }

    /**
     * After reserving room for both maps, an empty receiver copies the source arrays wholesale;
     * hash order holds because the source is already sorted. Otherwise each entry goes through
     * put, which keeps the order and replaces values of duplicate keys.
     */
    public void putAll(ArrayMap<? extends K, ? extends V> map) {
        int count = map.size;
        ensureCapacity(this.size + count);
        int currentSize = this.size;
        if (currentSize != 0) {
            for (int i = 0; i < count; i++) {
                put(map.keyAt(i), map.valueAt(i));
            }
        } else if (count > 0) {
            System.arraycopy(map.hashes, 0, this.hashes, 0, count);
            System.arraycopy(map.array, 0, this.array, 0, count << 1);
            this.size = count;
        }
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    /**
     * Removes the entry only when its current value is the same object as value or equals it; a
     * null value matches only a null current value.
     */
    public boolean remove(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V current = valueAt(index);
            if (value == current || (value != null && value.equals(current))) {
                removeAt(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the entry at index and returns its value. Removing the only entry frees the arrays
     * and installs the shared empty ones. Otherwise the entries after index slide down by one,
     * either in place or into smaller fresh arrays. size is lowered only at the end, after the
     * concurrent-change check.
     */
    public V removeAt(int index) {
        Object[] oldArray = this.array;
        int keyIndex = index << 1;
        V removed = (V) oldArray[keyIndex + 1];
        int oldSize = this.size;
        int newSize = 0;
        if (oldSize <= 1) {
            freeArrays(this.hashes, oldArray, oldSize);
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            newSize = oldSize - 1;
            int[] oldHashes = this.hashes;
            // Keeps the current arrays when their capacity is 8 or less, or when at least a third
            // of them is in use. Example: a capacity of 30 is kept down to 10 entries, and at
            // oldSize 9 the arrays are reallocated.
            if (oldHashes.length <= 8 || oldSize >= oldHashes.length / 3) {
                if (index < newSize) {
                    int next = index + 1;
                    int moved = newSize - index;
                    System.arraycopy(oldHashes, next, this.hashes, index, moved);
                    Object[] currentArray = this.array;
                    System.arraycopy(currentArray, next << 1, currentArray, keyIndex, moved << 1);
                }
                Object[] currentArray = this.array;
                int lastKeyIndex = newSize << 1;
                // Nulls the vacated last pair so the array holds no stale references.
                currentArray[lastKeyIndex] = null;
                currentArray[lastKeyIndex + 1] = null;
            } else {
                // Shrink the storage once less than a third of it is used.
                int newCapacity = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
                allocArrays(newCapacity);
                if (oldSize != this.size) {
                    throw new ConcurrentModificationException();
                }
                // Copies the entries before index and then those after it, skipping the removed
                // entry.
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldArray, 0, this.array, 0, keyIndex);
                }
                if (index < newSize) {
                    int next = index + 1;
                    int moved = newSize - index;
                    System.arraycopy(oldHashes, next, this.hashes, index, moved);
                    System.arraycopy(oldArray, next << 1, this.array, keyIndex, moved << 1);
                }
            }
        }
        if (oldSize != this.size) {
            throw new ConcurrentModificationException();
        }
        this.size = newSize;
        return removed;
    }

    public V replace(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        return null;
    }

    public boolean replace(K key, V oldValue, V newValue) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V current = valueAt(index);
            if (current == oldValue || (oldValue != null && oldValue.equals(current))) {
                setValueAt(index, newValue);
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites value slot 2 * index + 1 and returns the previous value; the key and its hash
     * stay unchanged.
     */
    public V setValueAt(int index, V value) {
        int valueIndex = (index << 1) + 1;
        Object[] currentArray = this.array;
        V old = (V) currentArray[valueIndex];
        currentArray[valueIndex] = value;
        return old;
    }

    public int size() {
        return this.size;
    }

    public V valueAt(int index) {
        return (V) this.array[(index << 1) + 1];
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Presizes the builder at 28 characters per entry.
        StringBuilder builder = new StringBuilder(this.size * 28);
        builder.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            K key = keyAt(i);
            // A map that contains itself as a key or value prints a marker instead of recursing
            // into its own toString.
            if (key != this) {
                builder.append(key);
            } else {
                builder.append("(this Map)");
            }
            builder.append('=');
            V value = valueAt(i);
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }
        builder.append('}');
        return builder.toString();
    }

    public ArrayMap(int capacity) {
        // Capacity 0 shares the static empty arrays; any other value goes through allocArrays,
        // which may reuse cached arrays for 4 or 8.
        if (capacity == 0) {
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        this.size = 0;
    }

    /**
     * When the key exists, replaces its value, keeping its slot and hash, and returns the old
     * value. Otherwise inserts the entry at the complement of the search result, growing the
     * arrays first if they are full, and returns null.
     */
    public V put(K key, V value) {
        int hash;
        int index;
        int newCapacity;
        int oldSize = this.size;
        if (key == null) {
            index = indexOfNull();
            hash = 0;
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }
        if (index >= 0) {
            int valueIndex = (index << 1) + 1;
            Object[] currentArray = this.array;
            V old = (V) currentArray[valueIndex];
            currentArray[valueIndex] = value;
            return old;
        }
        int insertIndex = ~index;
        int[] oldHashes = this.hashes;
        if (oldSize >= oldHashes.length) {
            // Growth steps: below 4 entries the capacity becomes 4, from 4 to 7 it becomes 8, and
            // from 8 on it grows by half again, so a full map of 8 grows to 12.
            if (oldSize >= 8) {
                newCapacity = oldSize + (oldSize >> 1);
            } else {
                newCapacity = oldSize >= 4 ? 8 : 4;
            }
            Object[] oldArray = this.array;
            allocArrays(newCapacity);
            if (oldSize != this.size) {
                throw new ConcurrentModificationException();
            }
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
                // Copies the whole old arrays, which are full here because oldSize has reached
                // their length.
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, this.array, 0, oldArray.length);
            }
            freeArrays(oldHashes, oldArray, oldSize);
        }
        // Shifts the hashes and the key/value pairs from insertIndex upward by one slot to open a
        // gap.
        if (insertIndex < oldSize) {
            int[] currentHashes = this.hashes;
            int next = insertIndex + 1;
            System.arraycopy(currentHashes, insertIndex, currentHashes, next, oldSize - insertIndex);
            Object[] currentArray = this.array;
            System.arraycopy(currentArray, insertIndex << 1, currentArray, next << 1, (this.size - insertIndex) << 1);
        }
        int currentSize = this.size;
        // Writes the new entry only if size was not changed meanwhile and the slot lies inside the
        // arrays; otherwise throws.
        if (oldSize == currentSize && insertIndex < this.hashes.length) {
            this.hashes[insertIndex] = hash;
            Object[] currentArray = this.array;
            int keyIndex = insertIndex << 1;
            currentArray[keyIndex] = key;
            currentArray[keyIndex + 1] = value;
            this.size = currentSize + 1;
            return null;
        }
        throw new ConcurrentModificationException();
    }

    public ArrayMap(ArrayMap<K, V> map) {
        this();
        // A null source yields an empty map.
        if (map != null) {
            putAll(map);
        }
    }

    /**
     * Uses get, so a key mapped to null counts as absent and put replaces its value.
     */
    public V putIfAbsent(K key, V value) {
        V current = get(key);
        return current == null ? put(key, value) : current;
    }
}
