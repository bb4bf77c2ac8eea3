/*
 * A question whose responses are placed on a two-axis grid. Optional offsets shift between canvas
 * values and grid values: scaleX and scaleY add the offset to a response's canvas coordinate,
 * unscaleX and unscaleY subtract it, and a null offset leaves the value unchanged. Confirmation
 * checks, clearing and counting all walk the same responses list and change its ClickResponse
 * objects in place.
 */
package com.drabevan.reactor.appuilib.question;

import java.util.ArrayList;
import java.util.List;

/**
 * A question whose responses carry x/y locations on a two-axis grid.
 */
public class ResponseSummary extends QuestionNode {

    protected Integer offsetX, totalX, offsetY, totalY;
    protected String prompt, hint;
    protected List<ClickResponse> responses;
    protected boolean allowEmpty;

    public ResponseSummary(String key, String title, String description, String hint, Integer rangeX, Integer totalX,
                           Integer rangeY, Integer totalY, String yaxisLabel, String xaxisLabel, List<ClickResponse> responses,
                           boolean interpolate) {
        // The hint passed to super is separate from the hint field below, which holds the x-axis
        // label, so getHint returns that label.
        super(key, title, description, hint);
        this.offsetX = rangeX;
        this.totalX = totalX;
        this.offsetY = rangeY;
        this.totalY = totalY;
        this.prompt = yaxisLabel;
        this.hint = xaxisLabel;
        this.responses = responses;
        this.allowEmpty = interpolate;
    }

    public String getPrompt() {
        return prompt;
    }

    /**
     * Gives the span left after the offset, for example totalY 100 and offsetY 20 give 80; totalY
     * must be non-null when offsetY is set, or unboxing throws NullPointerException.
     */
    public Integer getRangeY() {
        if(offsetY == null) {
            return totalY;
        }
        return totalY - offsetY;
    }

    public String getHint() {
        return hint;
    }

    /**
     * When allowEmpty is set this returns true even if no response has a location; otherwise it
     * returns true once any response has a non-null location.
     */
    public boolean hasPlottedResponse() {
        if(allowEmpty) {
            return true;
        }
        for(ClickResponse c: responses) {
            if(c.getLocation() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when at least one response is locked or marked and, in addition, some response has
     * both canvas coordinates set or the question itself is selected; the loop never breaks, so
     * every response is checked.
     */
    public boolean needsConfirmation() {
        boolean found = false;
        boolean selected = false;
        for(ClickResponse cr: responses) {
            if(cr.isLocked()) {
                found = true;
            }
            if(cr.isMarked()) {
                found = true;
            }
            if(cr.getCanvasX() != null) {
                if(cr.getCanvasY() != null) {
                    selected = true;
                }
            }
        }
        return found && (selected || isSelected());
    }

    @Override
    int getType() {
        return 9;
    }

    /**
     * Removes placement and both flags but leaves selected and highlighted as they were;
     * clearFlags below keeps the canvas coordinates.
     */
    public void clearSelections() {
        for(ClickResponse cr: responses) {
            cr.setCanvasX(null);
            cr.setLocked(false);
            cr.setCanvasY(null);
            cr.setMarked(false);
        }
    }

    public void clearFlags() {
        for(ClickResponse cr: responses) {
            cr.setLocked(false);
            cr.setMarked(false);
        }
    }

    /**
     * Counts the selected flag, which neither clear method resets.
     */
    public int countSelected() {
        int count = 0;
        for(ClickResponse cr: responses) {
            if(cr.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * For example offsetX 10 and canvasX 35 give 45; a response with no canvasX gives null.
     */
    public Integer scaleX(ClickResponse x) {
        if(x.getCanvasX() == null) {
            return null;
        }
        Integer offset = offsetX;
        Integer original = x.getCanvasX();
        if(offset == null) {
            return original;
        }
        return offsetX + x.getCanvasX();
    }

    public Integer scaleY(ClickResponse y) {
        if(y.getCanvasY() == null) {
            return null;
        }
        Integer offset = offsetY;
        Integer original = y.getCanvasY();
        if(offset == null) {
            return original;
        }
        return offsetY + y.getCanvasY();
    }

    /**
     * Reverses scaleX: with offsetX 10, 45 becomes 35 again.
     */
    public Integer unscaleX(Integer x) {
        if(x == null) {
            return null;
        }
        Integer offset = offsetX;
        if(offset == null) {
            return x;
        }
        return x - offsetX;
    }

    public Integer unscaleY(Integer y) {
        if(y == null) {
            return null;
        }
        Integer offset = offsetY;
        if(offset == null) {
            return y;
        }
        return y - offsetY;
    }

    public Integer getTotalX() {
        return totalX;
    }

    public Integer getTotalY() {
        return totalY;
    }

    public Integer getOffsetX() {
        return offsetX;
    }

    public Integer getOffsetY() {
        return offsetY;
    }

    public List<ClickResponse> getResponses() {
        return responses;
    }

    /**
     * Responses without a location are skipped, so the list can be shorter than responses;
     * getYValues uses the same filter, keeping the two lists aligned by index.
     */
    public List<Number> getXValues() {
        List<Number> values = new ArrayList<>();
        for(ClickResponse r: responses) {
            if(r.getLocation() != null) {
                values.add(r.getLocation().getX());
            }
        }
        return values;
    }

    public List<Number> getYValues() {
        List<Number> values = new ArrayList<>();
        for(ClickResponse r: responses) {
            if(r.getLocation() != null) {
                values.add(r.getLocation().getY());
            }
        }
        return values;
    }

    /**
     * Same rule as getRangeY: totalX 50 with offsetX 5 gives 45.
     */
    public Integer getRangeX() {
        if(offsetX == null) {
            return totalX;
        }
        return totalX - offsetX;
    }

    /** The subtitle that replaces the hint, or null. */
    public String getMessage() {
        return getDescription();
    }

    /** A confirmed answer is held. */
    public boolean isAnswered() {
        return isSelected();
    }
}
