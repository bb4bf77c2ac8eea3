// Stand-in for com.google.android.material.button.MaterialButton (material is not served here): a checkable platform
// Button drawn on a rounded, stroked shape inside a ripple; its icon is the start compound drawable.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.Checkable;

/**
 * Fills a rounded shape with the background tint or the theme's colorAccent and lays a ripple over
 * it; unlike the library, whether it can be checked is set only through a package-private field,
 * which a toggle group sets, with no public setCheckable.
 */
public class MaterialButton extends Button implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private final GradientDrawable shape = new GradientDrawable();
    private final RippleDrawable ripple;
    private ColorStateList strokeColor;
    private int strokeWidth;
    private boolean checked;
    boolean checkable;
    OnCheckedChangeListener checkedListener;

    interface OnCheckedChangeListener {
        void onCheckedChanged(MaterialButton button, boolean isChecked);
    }

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorStateList fill = getBackgroundTintList();
        if (fill == null) {
            TypedValue accent = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
            fill = ColorStateList.valueOf(accent.data);
        }
        shape.setColor(fill);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        ripple = new RippleDrawable(ColorStateList.valueOf(0x33000000), shape, null);
        setBackground(ripple);
    }

    public void setRippleColor(ColorStateList rippleColor) {
        ripple.setColor(rippleColor != null ? rippleColor : ColorStateList.valueOf(0));
    }

    public void setStrokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
        shape.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        shape.setStroke(strokeWidth, strokeColor);
    }

    public void setCornerRadius(int cornerRadius) {
        shape.setCornerRadius(cornerRadius);
    }

    /**
     * Tints every compound drawable of the button, where the library tints only its icon.
     */
    public void setIconTint(ColorStateList iconTint) {
        setCompoundDrawableTintList(iconTint);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // The tint is the shape's fill, as in the library; the ripple stays on top of it.
        if (shape != null) {
            shape.setColor(tint);
        } else {
            super.setBackgroundTintList(tint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        if (checkable) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
