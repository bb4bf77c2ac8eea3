// Stand-in for com.androidplot.xy.StepMode (androidplot is not served here): how grid lines are spaced.
// SUBDIVIDE: the value is the number of grid lines, both boundaries included; INCREMENT_BY_VAL: the value is the
// distance between lines.
package com.androidplot.xy;

public enum StepMode {
    INCREMENT_BY_VAL,
    SUBDIVIDE
}
