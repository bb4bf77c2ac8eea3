// Stand-in for com.google.android.material.switchmaterial.SwitchMaterial (material is not served here): the
// platform Switch (the library's extends AppCompat's SwitchCompat, whose stand-in comes with the appcompat ones).
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchMaterial extends Switch {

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
