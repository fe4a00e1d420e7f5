/*
 * Holds an annotation's width and height as public fields. Containers convert them to screen
 * pixels and write them back after a resize.
 */
package com.ralnoro.graphics.anno;

/**
 * A width and height for an annotation, each in a draw space (see Constants.SPACE_UNIT; for
 * sizes 0 is pixels). NaN means the annotation picks its own size. The primary flags say which
 * axes data sizes refer to.
 */
public class SizeAndSpace {

    public double width;
    public double height;
    public int widthSpace;
    public int heightSpace;
    public boolean xPrimary = true;
    public boolean yPrimary = true;

    public SizeAndSpace() {
        // The default leaves both sides NaN in graph pixels, so sizeToScreen yields NaN for both
        // until a size is set.
        this(Double.NaN, Double.NaN, Constants.GRAPHPIXEL, Constants.GRAPHPIXEL, true, true);
    }

    public SizeAndSpace(double width, double height, int widthSpace, int heightSpace,
                        boolean xPrimary, boolean yPrimary) {
        this.width = width;
        this.height = height;
        this.widthSpace = widthSpace;
        this.heightSpace = heightSpace;
        this.xPrimary = xPrimary;
        this.yPrimary = yPrimary;
    }

    public SizeAndSpace copy() {
        // Copies all six fields into a new object, so changing the copy leaves this one unchanged.
        return new SizeAndSpace(width, height, widthSpace, heightSpace, xPrimary, yPrimary);
    }
}
