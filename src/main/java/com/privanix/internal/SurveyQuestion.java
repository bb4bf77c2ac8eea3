/*
 * Holds a question's key, type and value and compares questions field by field. isSameAs treats
 * two null values as equal and otherwise requires equal strings. key and type must be non-null on
 * this object, because equals is called on them directly.
 */
package com.privanix.internal;

public abstract class SurveyQuestion {

    private String key;
    private String type;
    private String value;

    public SurveyQuestion(String key, String type, String value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }

    public boolean isSameAs(SurveyQuestion answer) {
        if (answer == null)
            return false;

        if (answer == this)
            return true;

        // Reference-equal objects have already returned true, so this is the first field
        // comparison.
        if (!key.equals(answer.getKey()))
            return false;

        if (!type.equals(answer.getType()))
            return false;

        // Example: if this value is null and the other is "x", the result is false; if both are
        // null, the next check returns true.
        if ((value == null) && (answer.getValue() != null))
            return false;

        if (value == null)
            return true;

        return value.equals(answer.getValue());
    }

    public String getKey() {
        return key;
    }

    public String getQuestionId() {
        return getKey();
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /** The question id (the key). */
    public String getId() {
        return key;
    }

    /** The question text (held in type). */
    public String getTitle() {
        return type;
    }

    /** The image or text key (held in value). */
    public String getTextKey() {
        return value;
    }
}
