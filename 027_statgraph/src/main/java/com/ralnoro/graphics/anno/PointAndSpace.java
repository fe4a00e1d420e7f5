/*
 * Holds one annotation position as public fields. Containers read these fields to place the
 * annotation and write them back through update after a move.
 */
package com.ralnoro.graphics.anno;

/**
 * A position for an annotation: x and y (a Number, or a String for a discrete data value), the
 * draw space of each (see Constants.SPACE_UNIT), the offset of each within a discrete data
 * category (-0.5 to 0.5) and whether each refers to the primary (X, Y) or secondary (X2, Y2)
 * axis in data spaces.
 */
public class PointAndSpace {

    public Object x;
    public Object y;
    public int xSpace;
    public int ySpace;
    public double xOffset = 0;
    public double yOffset = 0;
    public boolean xPrimary = true;
    public boolean yPrimary = true;

    public PointAndSpace() {
        // By default both coordinates are unset and measured in graph percent on the primary axes.
        this(null, null, Constants.GRAPHPERCENT, Constants.GRAPHPERCENT, true, true);
    }

    public PointAndSpace(Object x, Object y, int xSpace, int ySpace, boolean xPrimary, boolean yPrimary) {
        this.x = x;
        this.y = y;
        this.xSpace = xSpace;
        this.ySpace = ySpace;
        this.xPrimary = xPrimary;
        this.yPrimary = yPrimary;
    }

    public PointAndSpace copy() {
        // The x and y objects are shared, not cloned. The offsets are set separately because the
        // constructor takes none.
        PointAndSpace p = new PointAndSpace(x, y, xSpace, ySpace, xPrimary, yPrimary);
        p.xOffset = xOffset;
        p.yOffset = yOffset;
        return p;
    }

    /** Whether x or y is in a data space. */
    public boolean isInDataSpace() {
        // This relies on the data spaces having the highest codes (6 to 8); either coordinate
        // being in one is enough.
        return xSpace >= Constants.DATAPIXEL || ySpace >= Constants.DATAPIXEL;
    }

    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
