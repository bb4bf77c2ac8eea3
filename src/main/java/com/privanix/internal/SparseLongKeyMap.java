package com.privanix.internal;

/**
 * Map from long keys kept sorted in mKeys[0..mSize). Deletions only mark slots with DELETED and gc
 * compacts them later, so until then mSize also counts marked slots.
 */
public class SparseLongKeyMap<E> implements Cloneable {

    /**
     * Identity sentinel for removed values. Deleted slots keep their key, so binary search still
     * sees sorted keys.
     */
    private static final Object DELETED = new Object();
    private boolean mGarbage = false;
    private long[] mKeys;
    private Object[] mValues;
    private int mSize;

    /**
     * Creates a new SparseArray containing no mappings.
     */
    public SparseLongKeyMap() {
        this(10);
    }

    /**
     * Creates a new SparseArray containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * sparse array will be initialized with a light-weight representation
     * not requiring any additional array allocations.
     */
    public SparseLongKeyMap(int initialCapacity) {
        if (initialCapacity == 0) {
            mKeys = ArrayHelpers.EMPTY_LONGS;
            mValues = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayHelpers.idealLongArraySize(initialCapacity);
            mKeys = new long[initialCapacity];
            mValues = new Object[initialCapacity];
        }
    }

    /**
     * Moves live entries forward in order and nulls the vacated value slots; e.g. keys [1, 2, 3]
     * with 2 deleted become [1, 3] with mSize 2.
     */
    private void gc() {
        int n = mSize;
        int o = 0;
        long[] keys = mKeys;
        Object[] values = mValues;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        mGarbage = false;
        mSize = o;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(long key, E value) {
        int i = mSize;
        // Appending is valid only for a key above the last one. Anything else, including an
        // existing key, takes the sorted insert path.
        if (i != 0 && key <= mKeys[i - 1]) {
            insert(key, value);
            return;
        }

        // Compacting first may free room and avoid growing the arrays.
        if (mGarbage && mSize >= mKeys.length) {
            gc();
        }

        i = mSize;
        if (i >= mKeys.length) {
            int n = ArrayHelpers.idealLongArraySize(i + 1);

            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

            mKeys = nkeys;
            mValues = nvalues;
        }

        mKeys[i] = key;
        mValues[i] = value;
        mSize = i + 1;
    }

    /**
     * Removes all key-value mappings from this SparseArray.
     */
    public void clear() {
        // Drops value references but keeps the arrays' capacity; stale keys are ignored because
        // mSize is 0.
        int n = mSize;
        Object[] values = mValues;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        mSize = 0;
        mGarbage = false;
    }

    /**
     * Creates a copy of this SparseArray.  The copy will use a separate
     * backing array, but the objects in it will not be cloned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public SparseLongKeyMap<E> clone() {
        SparseLongKeyMap<E> clone = null;
        try {
            // The arrays are copied, but the values themselves are shared with the original.
            clone = (SparseLongKeyMap<E>) super.clone();
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code> if the key is not found.
     */
    public E get(long key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the value mapped from the specified key, or the specified value if the key is not found.
     */
    public E getOrDefault(long key, E valueIfKeyNotFound) {
        // No gc here: a DELETED slot found by the search counts as absent.
        int i = ArrayHelpers.binarySearch(mKeys, mSize, key);

        if (i < 0 || mValues[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) mValues[i];
        }
    }

    /**
     * Returns the index for the specified key, or a negative number if the key is not found.
     */
    public int indexOfKey(long key) {
        // Index-based methods compact first, so indices count only live entries and can shift
        // after any delete.
        if (mGarbage) {
            gc();
        }

        return ArrayHelpers.binarySearch(mKeys, mSize, key);
    }

    public long keyAt(int index) {
        if (mGarbage) {
            gc();
        }

        return mKeys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void insert(long key, E value) {
        // A deleted slot at the insertion point is reused without shifting. For example, with keys
        // [10, 20, 30] and 20 deleted, inserting 15 overwrites that slot and the order stays [10,
        // 15, 30].
        int i = ArrayHelpers.binarySearch(mKeys, mSize, key);

        if (i >= 0) {
            mValues[i] = value;
        } else {
            i = ~i;

            if (i < mSize && mValues[i] == DELETED) {
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }

            if (mGarbage && mSize >= mKeys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayHelpers.binarySearch(mKeys, mSize, key);
            }


            if (mSize >= mKeys.length) {
                int n = ArrayHelpers.idealLongArraySize(mSize + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            // Shifts the tail one place right to open slot i.
            if (mSize - i != 0) {
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
            }

            mKeys[i] = key;
            mValues[i] = value;
            mSize++;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        // The key stays in mKeys until the next gc.
        int i = ArrayHelpers.binarySearch(mKeys, mSize, key);

        if (i >= 0) {
            if (mValues[i] != DELETED) {
                mValues[i] = DELETED;
                mGarbage = true;
            }
        }
    }

    /**
     * Removes the mapping at the given index.
     */
    public void removeAt(int index) {
        // The index is a raw slot; take it from indexOfKey, which compacts first.
        if (mValues[index] != DELETED) {
            mValues[index] = DELETED;
            mGarbage = true;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseArray
     * currently stores.
     */
    public int size() {
        if (mGarbage) {
            gc();
        }

        return mSize;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>,
     * returns the value from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */
    public E valueAt(int index) {
        if (mGarbage) {
            gc();
        }

        return (E) mValues[index];
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <p>This implementation composes a string by iterating over its mappings.
     */
    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // size() above has already compacted, so mSize counts only live entries; 28 characters per
        // entry is only a capacity hint.
        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');
        for (int i = 0; i < mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // Prevents endless recursion when the map contains itself.
            if (value != SparseLongKeyMap.this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
