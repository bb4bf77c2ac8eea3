/*
 * Holds one response that can be placed on a grid: its index, label and optional location, plus
 * canvas coordinates and four flags (selected, highlighted, locked, marked) that callers set and
 * clear in place.
 */
package com.drabevan.reactor.appuilib.question;

public class ClickResponse {

    protected Coordinate location;
    protected String label;
    /**
     * canvasX and canvasY stay null until a setter fills them; ResponseSummary counts a response
     * as placed only when both are non-null.
     */
    protected Integer canvasX, canvasY, index;
    protected boolean selected, highlighted, locked, marked;

    /**
     * All four flags start false and no canvas coordinates are set, so a new response counts as
     * unplaced and unselected.
     */
    public ClickResponse(Integer index, String color, String title, Coordinate location) {
        this.selected = false;
        this.highlighted = false;
        this.locked = false;
        this.marked = false;
        this.index = index;
        this.label = title;
        this.location = location;
    }

    public Integer getCanvasX() {
        return this.canvasX;
    }

    public Integer getCanvasY() {
        return this.canvasY;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public Integer getIndex() {
        return this.index;
    }

    public Coordinate getLocation() {
        return this.location;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void setCanvasX(Integer canvasX) {
        this.canvasX = canvasX;
    }

    public void setCanvasY(Integer canvasY) {
        this.canvasY = canvasY;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
