package com.privanix.internal;

/**
 * A widget that holds other widgets.
 */
public class ConstraintWidgetContainer extends ConstraintWidget {
}
