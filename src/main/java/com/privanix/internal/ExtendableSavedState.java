/*
 * Parcelable saved state that carries a string-keyed map of Bundles alongside its superclass
 * state. writeToParcel writes the super state, then the entry count, then all keys, then all
 * bundles in the same index order. The private constructor reads these back in that same order and
 * pairs keys with bundles by index. CREATOR routes both createFromParcel forms to that
 * constructor.
 */
package com.privanix.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that holds a map of named {@link Bundle}s.
 */
public class ExtendableSavedState extends SavedStateBase {

    /**
     * The states stored within this SavedState.
     */
    public final ArrayMap<String, Bundle> states;

    /**
     * Create an empty {@link ExtendableSavedState}.
     *
     * @param superState the saved state of the superclass
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new ArrayMap<>();
    }

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count is read first so both arrays can be sized exactly, because readStringArray
        // fills an array that already exists. An empty map gives two empty arrays and an empty
        // ArrayMap.
        int size = in.readInt();
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        // Bundles are read with Bundle.CREATOR, which matches the writeTypedArray call in
        // writeToParcel.
        in.readTypedArray(values, Bundle.CREATOR);
        states = new ArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(keys[i], values[i]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super state must be written first, because the reading constructor hands the parcel
        // to super before it reads the count.
        super.writeToParcel(dest, flags);

        int size = states.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }
        // Keys are written before values and both follow the map's index order. This is what lets
        // the reader match keys[i] with values[i].
        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    public static final Creator<ExtendableSavedState> CREATOR
            = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            // With no loader supplied, null is passed to the superclass constructor as the class
            // loader.
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
}
