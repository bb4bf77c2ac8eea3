// Stand-in for com.google.android.material.textfield.TextInputLayout (material is not served here): a vertical
// LinearLayout that puts its EditText in a row with the end icon, shows the hint on the EditText and, under it, the
// error or helper text and the character counter. Attributes: android:hint and app:endIconDrawable, counterEnabled,
// counterMaxLength, helperText (declared in res/values/material_stand_in.xml).
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;

/**
 * A vertical LinearLayout with the input row above an indicator row that holds the error or helper
 * text and the counter; the first EditText added is moved into the input row and updates the
 * counter as its text changes. Unlike the library's floating label, the hint stays the EditText's
 * own plain hint.
 */
public class TextInputLayout extends LinearLayout {
    private static final int ERROR_COLOR = 0xFFB00020;

    private final LinearLayout inputFrame;
    private final ImageButton endIconView;
    private final TextView indicatorView;
    private final TextView counterView;
    private EditText editText;
    private CharSequence hint;
    private ColorStateList hintTextColor;
    private CharSequence error;
    private boolean errorEnabled;
    private CharSequence helperText;
    private boolean counterEnabled;
    private int counterMaxLength = -1;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inputFrame = new LinearLayout(context);
        inputFrame.setOrientation(HORIZONTAL);
        inputFrame.setGravity(Gravity.CENTER_VERTICAL);
        endIconView = new ImageButton(context);
        endIconView.setBackground(null);
        endIconView.setVisibility(GONE);
        inputFrame.addView(endIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.addView(inputFrame, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout indicatorArea = new LinearLayout(context);
        indicatorArea.setOrientation(HORIZONTAL);
        indicatorView = new TextView(context);
        indicatorView.setVisibility(GONE);
        indicatorArea.addView(indicatorView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        counterView = new TextView(context);
        counterView.setVisibility(GONE);
        indicatorArea.addView(counterView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.addView(indicatorArea, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray hintAttr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        hint = hintAttr.getText(0);
        hintAttr.recycle();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout, defStyleAttr, 0);
        // Only an explicit endIconDrawable gives an icon; endIconMode is not read, so no built-in
        // password, clear-text or dropdown behaviour is attached.
        Drawable icon = a.getDrawable(R.styleable.TextInputLayout_endIconDrawable);
        counterEnabled = a.getBoolean(R.styleable.TextInputLayout_counterEnabled, false);
        counterMaxLength = a.getInt(R.styleable.TextInputLayout_counterMaxLength, -1);
        helperText = a.getText(R.styleable.TextInputLayout_helperText);
        a.recycle();
        if (icon != null) {
            endIconView.setImageDrawable(icon);
            endIconView.setVisibility(VISIBLE);
        }
        updateIndicator();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is added as an ordinary child here, where the library throws
        // IllegalArgumentException.
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            inputFrame.addView(child, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (hint != null) {
                editText.setHint(hint);
            } else {
                hint = editText.getHint();
            }
            if (hintTextColor != null) {
                editText.setHintTextColor(hintTextColor);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateCounter();
                }
            });
            updateCounter();
        } else {
            super.addView(child, index, params);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHintTextColor(ColorStateList hintTextColor) {
        this.hintTextColor = hintTextColor;
        if (editText != null) {
            editText.setHintTextColor(hintTextColor);
        }
    }

    /**
     * Tints the EditText's background, whereas the library recolours the outlined box stroke.
     */
    public void setBoxStrokeColor(int boxStrokeColor) {
        if (editText != null) {
            editText.setBackgroundTintList(ColorStateList.valueOf(boxStrokeColor));
        }
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            error = null;
        }
        updateIndicator();
    }

    public void setError(CharSequence errorText) {
        if (errorText != null && errorText.length() > 0) {
            errorEnabled = true;
            error = errorText;
        } else {
            error = null;
        }
        updateIndicator();
    }

    public CharSequence getError() {
        return errorEnabled ? error : null;
    }

    public void setHelperText(CharSequence helperText) {
        this.helperText = helperText;
        updateIndicator();
    }

    private void updateIndicator() {
        if (errorEnabled && error != null) {
            indicatorView.setText(error);
            indicatorView.setTextColor(ERROR_COLOR);
            indicatorView.setVisibility(VISIBLE);
        } else if (helperText != null && helperText.length() > 0) {
            indicatorView.setText(helperText);
            indicatorView.setTextColor(hintTextColor != null ? hintTextColor : ColorStateList.valueOf(0x99000000));
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setText(null);
            indicatorView.setVisibility(errorEnabled ? INVISIBLE : GONE);
        }
    }

    public void setCounterMaxLength(int maxLength) {
        counterMaxLength = maxLength > 0 ? maxLength : -1;
        updateCounter();
    }

    public int getCounterMaxLength() {
        return counterMaxLength;
    }

    private void updateCounter() {
        if (!counterEnabled) {
            counterView.setVisibility(GONE);
            return;
        }
        int length = editText == null ? 0 : editText.getText().length();
        counterView.setText(counterMaxLength == -1 ? String.valueOf(length) : length + " / " + counterMaxLength);
        counterView.setTextColor(counterMaxLength != -1 && length > counterMaxLength ? ERROR_COLOR : 0x99000000);
        counterView.setVisibility(VISIBLE);
    }

    public Drawable getEndIconDrawable() {
        return endIconView.getDrawable();
    }

    public void setEndIconActivated(boolean activated) {
        endIconView.setActivated(activated);
    }

    public void setEndIconVisible(boolean visible) {
        endIconView.setVisibility(visible && endIconView.getDrawable() != null ? VISIBLE : GONE);
    }

    public void setEndIconOnClickListener(View.OnClickListener listener) {
        endIconView.setOnClickListener(listener);
    }
}
