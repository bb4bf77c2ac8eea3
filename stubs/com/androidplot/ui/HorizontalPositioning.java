// Stand-in for com.androidplot.ui.HorizontalPositioning (androidplot is not served here): what a horizontal
// position value is measured from; ABSOLUTE_* values are pixels, RELATIVE_* values are fractions of the width.
package com.androidplot.ui;

public enum HorizontalPositioning {
    ABSOLUTE_FROM_LEFT,
    ABSOLUTE_FROM_RIGHT,
    ABSOLUTE_FROM_CENTER,
    RELATIVE_TO_LEFT,
    RELATIVE_TO_RIGHT,
    RELATIVE_TO_CENTER
}
