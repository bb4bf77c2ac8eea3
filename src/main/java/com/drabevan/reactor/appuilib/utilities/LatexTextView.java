/*
 * Shows a LaTeX formula by parsing it into a TeXRender and drawing that render on the canvas, or
 * shows the source as plain text when parsing fails. An empty text is the signal for onDraw to
 * draw the render, so setLatex clears the text on success. Color and size changes are pushed into
 * an existing render and the view is redrawn.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import io.nano.tex.Graphics2D;
import io.nano.tex.LaTeX;
import io.nano.tex.TeXException;
import io.nano.tex.TeXRender;

public class LatexTextView extends AppCompatTextView {
  private String latex = "";
  /**
   * Font size passed to the parser, in pixels; setTextSize replaces it and the next setLatex uses
   * the new value.
   */
  private float textSize = 24;
  private int textColor = Color.BLACK;
  private TeXRender render;
  private Graphics2D graphics = new Graphics2D();

  public LatexTextView(Context context) {
    super(context);
  }


  // Parses the LaTeX source; falls back to plain text if it can't be parsed
  public void setLatex(String latex, int textColor) {
    this.latex = latex;
    this.textColor = textColor;

    // Fallback parse width used before layout, while getWidth() is still 0.
    int width = 2560;

    if (getWidth() > 0) {
      width = getWidth();
    }


    try {
      render = LaTeX.instance().parse(this.latex, width, textSize, DisplayUtils.dpToPx(getContext(), 2), this.textColor);
      // TeX is working...
      setText("");
    } catch (TeXException tex) {
      Log.e("TEX", tex.toString());
      render = null;
      // Just print it out
      setText(this.latex);
    }


    if (render != null) {
      // The minimum height is the render height plus the vertical padding, e.g. 120 + 8 + 8 = 136.
      setMinimumHeight(render.getHeight() + getPaddingTop() + getPaddingBottom());
      Log.d("TEX", "render width: " + render.getWidth());
    } else {
      setMinimumHeight(0);
    }

    requestLayout();
  }


  public int getRenderWidth() {

    if (render != null) {
      return render.getWidth();
    }

    return 0;
  }


  /**
   * Clears the render's drawing cache so the next draw shows new colors or sizes.
   */
  @Override
  public void invalidate() {
    if (render != null) {
      render.invalidateDrawingCache();
    }

    super.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // A later non-empty setText switches back to ordinary text drawing even though the render is
    // kept.
    if (render != null && "".equals(getText().toString())) {
      graphics.setCanvas(canvas);
      render.draw(graphics, getPaddingLeft(), getPaddingTop());
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  public void setTextColor(int color) {
    this.textColor = color;

    super.setTextColor(color);

    if (render != null) {
      render.setForeground(textColor);
      invalidate();
    }
  }

  /**
   * The argument is taken as pixels (COMPLEX_UNIT_PX) rather than the platform's default sp.
   */
  @Override
  public void setTextSize(float pixels) {

    this.textSize = pixels;

    if (render != null) {
      render.setTextSize(textSize);
      setMinimumHeight(render.getHeight() + getPaddingTop() + getPaddingBottom());
      invalidate();
    }

    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    requestLayout();
  }
}
