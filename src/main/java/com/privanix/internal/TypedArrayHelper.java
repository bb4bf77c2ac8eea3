package com.privanix.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Reads styled attribute values.
 */
public final class TypedArrayHelper {
    private TypedArrayHelper() {
    }

    /**
     * A colour resource is resolved through the context (so theme references work); a literal
     * colour comes from the array itself. Null when the attribute is absent.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // A resource id of 0 means the value is not a reference, for example a literal colour.
            if (resourceId != 0) {
                ColorStateList value = AppCompatColorResources.getColorStateList(context, resourceId);
                // When the lookup gives null, the array's own value is used instead.
                if (value != null) {
                    return value;
                }
            }
        }
        // Also returns null when the index has no value.
        return attributes.getColorStateList(index);
    }

    /**
     * The first of the two indices that has a value; the second one otherwise.
     */
    public static int getResourceIndex(TypedArray attributes, int first, int second) {
        // second is returned even when it has no value either.
        return attributes.hasValue(first) ? first : second;
    }
}
