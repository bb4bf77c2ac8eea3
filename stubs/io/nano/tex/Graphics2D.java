// Stand-in for io.nano.tex.Graphics2D (nanotex is not served here): holds the Canvas a TeXRender draws on.
package io.nano.tex;

import android.graphics.Canvas;

public class Graphics2D {
    private Canvas canvas;

    public Graphics2D() {
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
