// Stand-in for com.androidplot.ui.TextOrientation (androidplot is not served here): the direction a title's text
// runs.
package com.androidplot.ui;

public enum TextOrientation {
    HORIZONTAL,
    VERTICAL_ASCENDING,
    VERTICAL_DESCENDING
}
