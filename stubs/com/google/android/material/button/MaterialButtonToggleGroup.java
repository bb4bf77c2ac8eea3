// Stand-in for com.google.android.material.button.MaterialButtonToggleGroup (material is not served here): a
// horizontal LinearLayout of checkable MaterialButtons of which only one stays checked (a click toggles a button), each
// change reported to its OnButtonCheckedListeners.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one button checked by unchecking the others whenever one is checked; the library
 * does that only with singleSelection set and otherwise lets several stay checked, while here
 * there is no such setting.
 */
public class MaterialButtonToggleGroup extends LinearLayout {
    private final List<OnButtonCheckedListener> listeners = new ArrayList<>();
    private boolean updating;

    public interface OnButtonCheckedListener {
        void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked);
    }

    public MaterialButtonToggleGroup(Context context) {
        this(context, null);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void addOnButtonCheckedListener(OnButtonCheckedListener listener) {
        listeners.add(listener);
    }

    public void removeOnButtonCheckedListener(OnButtonCheckedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!(child instanceof MaterialButton)) {
            return;
        }
        final MaterialButton button = (MaterialButton) child;
        if (button.getId() == View.NO_ID) {
            button.setId(View.generateViewId());
        }
        button.checkedListener = new MaterialButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MaterialButton b, boolean isChecked) {
                if (isChecked && !updating) {
                    updating = true;
                    for (int i = 0; i < getChildCount(); i++) {
                        View other = getChildAt(i);
                        if (other != b && other instanceof MaterialButton) {
                            ((MaterialButton) other).setChecked(false);
                        }
                    }
                    updating = false;
                }
                for (OnButtonCheckedListener l : new ArrayList<>(listeners)) {
                    l.onButtonChecked(MaterialButtonToggleGroup.this, b.getId(), isChecked);
                }
            }
        };
        button.checkable = true;
    }
}
