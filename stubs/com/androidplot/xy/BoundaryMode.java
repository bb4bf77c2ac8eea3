// Stand-in for com.androidplot.xy.BoundaryMode (androidplot is not served here): FIXED keeps the given
// boundaries, AUTO takes them from the data.
package com.androidplot.xy;

public enum BoundaryMode {
    FIXED,
    AUTO
}
