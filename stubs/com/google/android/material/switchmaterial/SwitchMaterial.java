// Stand-in for com.google.android.material.switchmaterial.SwitchMaterial (material is not served here): the
// AppCompat's SwitchCompat stand-in, as the library's SwitchMaterial extends SwitchCompat.
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SwitchCompat;

public class SwitchMaterial extends SwitchCompat {

    public SwitchMaterial(Context context) {
        super(context);
    }

    public SwitchMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchMaterial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
