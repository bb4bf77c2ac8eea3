package io.nano.tex;

import android.graphics.Typeface;

/**
 * A simple font wrapper holding a typeface and a size
 *
 */
public final class Font {

    private Typeface typeface;
    private float size;

    private Font(Typeface typeface, float size){
        this.typeface = typeface;
        this.size = size;
    }

    /**
     * Create a new font
     *
     * @param path The path of the font
     * @param size The size
     */
    public static Font create(String path, float size){
        // The path must point to a readable font file.
        Typeface tf = Typeface.createFromFile(path);
        return new Font(tf, size);
    }

    /**
     * Create a new font
     *
     * @param familyName The name of the font
     * @param style      NORMAL=0, BOLD=1, ITALIC=2, BOLD_ITALIC=3
     * @param size       The size
     */
    public static Font create(String familyName, int style, float size){
        Typeface tf = Typeface.create(familyName, style);
        return new Font(tf, size);
    }

    /**
     * Creates a new font with the specified style
     *
     * @param style a Typeface style:
     *              NORMAL = 0;  BOLD = 1;  ITALIC = 2; BOLD_ITALIC = 3
     */
    public Font deriveFont(int style){
        // If the style already matches, the same instance is returned, so callers must not rely on
        // getting a new object.
        if (typeface.getStyle() == style)
            return this;
        // The derived typeface keeps this font's family, and the size is carried over unchanged.
        Typeface derivedTf = Typeface.create(this.typeface, style);
        return new Font(derivedTf, this.size);
    }

    public float getSize(){
        return size;
    }

    public Typeface getTypeface(){
        return typeface;
    }
}
