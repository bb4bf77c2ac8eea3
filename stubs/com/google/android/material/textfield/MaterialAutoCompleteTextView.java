// Stand-in for com.google.android.material.textfield.MaterialAutoCompleteTextView (material is not served here): the
// field of an exposed dropdown menu, a platform AutoCompleteTextView that opens its whole list when tapped (and
// closes it when tapped again) instead of waiting for typed text.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class MaterialAutoCompleteTextView extends AutoCompleteTextView {

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches never reach super here, unlike the real field.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (isPopupShowing()) {
            dismissDropDown();
        } else {
            showDropDown();
        }
        return super.performClick();
    }
}
