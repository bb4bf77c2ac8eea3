/*
 * Base for every question node: holds key, title, description and text, plus the selected and
 * enabled flags that cards read while binding, and each subclass reports a type number. The key
 * doubles as the image URL, so a node has an image exactly when its key is non-null and non-empty.
 */
package com.drabevan.reactor.appuilib.question;

public abstract class QuestionNode {
    protected String key;
    protected String title;
    protected String description;
    protected String text;
    protected boolean selected = false;
    protected boolean enabled = true;

    /**
     * Package-private, so only subclasses in this package can implement it; ListQuestion returns 3
     * and MultiChoiceQuestion 5.
     */
    abstract int getType();

    /**
     * Parameter order is title, text, key, description, unlike the field order.
     */
    public QuestionNode(String title, String text, String key, String description) {
        this.text = text;
        this.key = key;
        this.description = description;
        this.title = title;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getText() {
        return this.text;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean hasKey() {
        return key != null && !key.isEmpty();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /** The image shown above the question: its URL is the key. */
    public boolean hasImage() {
        return hasKey();
    }

    /** False where the row draws the image itself (the click map). */
    public boolean shouldShowImage() {
        return !(this instanceof ChoiceQuestion);
    }

    public String getImage() {
        return key;
    }
}
