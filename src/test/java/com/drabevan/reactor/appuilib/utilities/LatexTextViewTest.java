package com.drabevan.reactor.appuilib.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatexTextViewTest {

  @Test
  public void sourceTheRendererRejectsIsShownAsPlainText() {
    // Only a context is needed, so the view runs without an activity.
    LatexTextView view = new LatexTextView(RuntimeEnvironment.getApplication());

    // Rendered: the text stays empty and the view reserves the render's height.
    view.setLatex("$x^2 \\leq \\alpha$", Color.BLACK);
    assertEquals("", view.getText().toString());
    // A positive render width and minimum height tell the rendered path apart from the plain-text
    // fallback.
    assertTrue(view.getRenderWidth() > 0);
    assertTrue(view.getMinimumHeight() > 0);

    // \frac is not in the renderer's table, so parse throws TeXException and the source shows.
    view.setLatex("\\frac{a}{b}", Color.BLACK);
    assertEquals("\\frac{a}{b}", view.getText().toString());
    // The failing source comes after a successful render, so this also checks that width and
    // height drop back to 0 and no longer reserve the old height.
    assertEquals(0, view.getRenderWidth());
    assertEquals(0, view.getMinimumHeight());
  }
}
