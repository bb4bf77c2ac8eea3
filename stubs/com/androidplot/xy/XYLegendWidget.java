// Stand-in for com.androidplot.xy.XYLegendWidget (androidplot is not served here): the list of series titles
// that XYPlot draws above the graph while visible.
package com.androidplot.xy;

import com.androidplot.ui.widget.Widget;

public class XYLegendWidget extends Widget {
}
