/*
 * Numeric survey question that stores its settings as title, latitude, longitude, unit, hint,
 * placeholder and maxLength, and compares itself field by field with another question. The getters
 * at the end read the same fields under other names: getLabel returns placeholder, getScale
 * latitude, getStepSize longitude and getMaxResponses maxLength.
 */
package com.privanix.internal;

import android.text.TextUtils;

public class NumericSurveyQuestion extends SurveyQuestion {
    private String title;
    private Double latitude;
    private Double longitude;
    private String unit;
    private String hint;
    private String placeholder;
    private Integer maxLength;

    public NumericSurveyQuestion(String id, String key, String inputType, String title, String placeholder, Double latitude, Double longitude, String unit, String hint, Integer maxLength) {
        super(id, key, inputType);
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.unit = unit;
        this.hint = hint;
        this.placeholder = placeholder;
        this.maxLength = maxLength;
    }

    @Override
    public boolean isSameAs(SurveyQuestion obj) {
        // The base comparison runs first, and a false result there ends the check before any cast.
        if (!super.isSameAs(obj)) {
            return false;
        } else if (!(obj instanceof NumericSurveyQuestion)) {
            return false;
        } else {
            NumericSurveyQuestion other = (NumericSurveyQuestion)obj;
            // equals is called on this object's title, latitude, longitude and maxLength, so these
            // must be non-null here; a null value on the other side just makes the result false.
            if (!this.title.equals(other.getTitle())) {
                return false;
            } else if (!this.latitude.equals(other.getLatitude())) {
                return false;
            } else if (!this.longitude.equals(other.getLongitude())) {
                return false;
            } else if (!TextUtils.equals(this.unit, other.getUnit())) {
                return false;
            } else if (!TextUtils.equals(this.hint, other.getHint())) {
                return false;
            } else if (!TextUtils.equals(this.placeholder, other.getPlaceholder())) {
                return false;
            } else {
                // Reads the other object's field directly; getMaxLength would return the same
                // value.
                return this.maxLength.equals(other.maxLength);
            }
        }
    }

    public String getHint() {
        return this.hint;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public String getUnit() {
        return this.unit;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Integer getMaxLength() {
        return this.maxLength;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public String getTitle() {
        return this.title;
    }

    /** The result format, e.g. "%" or "# (%)". */
    public String getLabel() {
        return this.placeholder;
    }

    /** The scale minimum. */
    public Double getScale() {
        return this.latitude;
    }

    /** The scale maximum. */
    public Double getStepSize() {
        return this.longitude;
    }

    /** The number of decimals. */
    public Integer getMaxResponses() {
        return this.maxLength;
    }
}
