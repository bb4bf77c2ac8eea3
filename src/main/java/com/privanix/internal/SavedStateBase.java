/*
 * Subclasses pass the superclass state to the first constructor when saving, and the parcel to the
 * second when restoring. writeToParcel writes that state first and the parcel constructor reads it
 * first. Subclasses must therefore write their own fields after calling super.writeToParcel, and
 * read them after the parcel constructor returns.
 */
package com.privanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that carries the state of the superclass along with its own.
 */
public abstract class SavedStateBase implements Parcelable {
    private final Parcelable superState;

    protected SavedStateBase(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState;
    }

    protected SavedStateBase(Parcel source, ClassLoader loader) {
        this.superState = source.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
