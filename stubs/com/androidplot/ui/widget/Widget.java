// Stand-in for com.androidplot.ui.widget.Widget (androidplot is not served here): a part of a plot (title, graph,
// legend) that can be hidden.
package com.androidplot.ui.widget;

public abstract class Widget {
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
