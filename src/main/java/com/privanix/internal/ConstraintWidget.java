package com.privanix.internal;

/**
 * A laid-out element: its sizing rule per axis, its four edges and baseline, and the frame it was
 * given.
 */
public class ConstraintWidget {
    public enum DimensionBehaviour { FIXED, WRAP_CONTENT, MATCH_PARENT }

    /**
     * One edge (or the baseline) of a widget: its margin and, once solved, its variable.
     */
    public static class Anchor {
        public int offset;
        public LinearSystem.Variable solverVariable;
    }

    public int horizontalResolution = -1;
    public int verticalResolution = -1;
    /**
     * Two entries, one per axis, and both are FIXED until set.
     */
    public DimensionBehaviour[] dimensionBehaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public final Anchor leftAnchor = new Anchor();
    public final Anchor topAnchor = new Anchor();
    public final Anchor rightAnchor = new Anchor();
    public final Anchor bottomAnchor = new Anchor();
    public final Anchor baselineAnchor = new Anchor();
    public int baselineDistance;
    int visibility;
    int x;
    int y;
    int width;
    int height;

    public int getVisibility() {
        return visibility;
    }

    /**
     * Stores the left edge and the width. Example: left 10, right 50 gives x 10, width 40.
     */
    public void setFrameHorizontal(int left, int right) {
        x = left;
        width = right - left;
    }

    /**
     * Stores the top edge and the height. Example: top 5, bottom 25 gives y 5, height 20.
     */
    public void setFrameVertical(int top, int bottom) {
        y = top;
        height = bottom - top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
