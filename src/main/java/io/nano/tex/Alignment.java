package io.nano.tex;

/**
 * Vertical and horizontal alignment
 *
 */
public class Alignment
{

    /**
     * Align to the left
     */
    public static final int LEFT = 0;

    /**
     * Align to the right
     */
    public static final int RIGHT = 1;

    /**
     * Align to the center
     */
    public static final int CENTER = 2;

    /**
     * Align to the top
     */
    public static final int TOP = 3;

    /**
     * Align to the bottom
     */
    public static final int BOTTOM = 4;

}
