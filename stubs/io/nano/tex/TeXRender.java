// Stand-in for io.nano.tex.TeXRender (nanotex is not served here): the text made by LaTeX.parse, laid out with a
// StaticLayout wrapped at the given width. The layout is the drawing cache: it is made on first use and again after
// invalidateDrawingCache or setTextSize.
package io.nano.tex;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TeXRender {
    private final String text;
    private final int width;
    private final float lineSpace;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;

    TeXRender(String text, int width, float textSize, float lineSpace, int color) {
        this.text = text;
        this.width = Math.max(1, width);
        this.lineSpace = lineSpace;
        paint.setTextSize(textSize);
        paint.setColor(color);
    }

    private StaticLayout layout() {
        if (layout == null) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(lineSpace, 1f)
                    .setIncludePad(false)
                    .build();
        }
        return layout;
    }

    /** The width of the widest line without its trailing spaces, in pixels. */
    public int getWidth() {
        StaticLayout l = layout();
        float max = 0;
        for (int i = 0; i < l.getLineCount(); i++) {
            max = Math.max(max, l.getLineMax(i));
        }
        return (int) Math.ceil(max);
    }

    public int getHeight() {
        return layout().getHeight();
    }

    public void invalidateDrawingCache() {
        layout = null;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        layout = null;
    }

    public void setForeground(int color) {
        paint.setColor(color);
    }

    public void draw(Graphics2D g2, int x, int y) {
        Canvas canvas = g2.getCanvas();
        canvas.save();
        canvas.translate(x, y);
        layout().draw(canvas);
        canvas.restore();
    }
}
