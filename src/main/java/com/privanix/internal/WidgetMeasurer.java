/*
 * Pins a widget that matches its parent on an axis by adding equalities to the linear system.
 * These fix its edges at anchor offsets from the parent's bounds, and the resulting frame is
 * recorded on the widget. hasFlag tests bit masks.
 */
package com.privanix.internal;

public class WidgetMeasurer {
    static boolean[] flags = new boolean[3];

    public static final boolean hasFlag(int contentType, int flag) {
        // True only when every bit of flag is set: contentType 6 with flag 2 gives true, while
        // with flag 3 it gives false.
        return (contentType & flag) == flag;
    }

    // Pins a widget that matches its parent's size directly to the parent's edges.
    static void applyMatchParent(ConstraintWidgetContainer container, LinearSystem system, ConstraintWidget widget)
    {
        // Both resolutions are reset first, so an axis that is not pinned below keeps -1.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        // horizontal
        if (container.dimensionBehaviours[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT &&
                widget.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {

            int left = widget.leftAnchor.offset;
            // The right edge is measured from the parent's left. With parent width 400 and right
            // offset 16 it is 384, and a left offset of 8 gives a frame from 8 to 384.
            int right = container.getWidth() - widget.rightAnchor.offset;

            widget.leftAnchor.solverVariable =
                    system.createObjectVariable(widget.leftAnchor);

            widget.rightAnchor.solverVariable =
                    system.createObjectVariable(widget.rightAnchor);

            system.addEquality(widget.leftAnchor.solverVariable, left);
            system.addEquality(widget.rightAnchor.solverVariable, right);

            widget.horizontalResolution = 2;

            widget.setFrameHorizontal(left, right);
        }

        //vertical
        if (container.dimensionBehaviours[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT &&
                widget.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {

            int top = widget.topAnchor.offset;
            int bottom = container.getHeight() - widget.bottomAnchor.offset;

            widget.topAnchor.solverVariable =
                    system.createObjectVariable(widget.topAnchor);

            widget.bottomAnchor.solverVariable =
                    system.createObjectVariable(widget.bottomAnchor);

            system.addEquality(widget.topAnchor.solverVariable, top);
            system.addEquality(widget.bottomAnchor.solverVariable, bottom);

            // The baseline is placed baselineDistance below the top, so top 10 with distance 20
            // puts it at 30.
            if (widget.baselineDistance > 0 || widget.getVisibility() == 8) {
                widget.baselineAnchor.solverVariable = system.createObjectVariable(widget.baselineAnchor);
                system.addEquality(widget.baselineAnchor.solverVariable, top + widget.baselineDistance);
            }

            widget.verticalResolution = 2;

            widget.setFrameVertical(top, bottom);
        }
    }
}
