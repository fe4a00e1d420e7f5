/*
 * A mutable pair of integer pixel coordinates with public fields.
 */
package com.ralnoro.graphics.applets.metaview;

/**
 * A point of a probe's highlight outline, in view pixels.
 */
public class Point2 {

    public int x, y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
