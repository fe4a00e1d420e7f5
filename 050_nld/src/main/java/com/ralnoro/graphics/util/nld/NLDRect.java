/*
 * Holds corner and size as package-visible ints; only width and height have accessors, so code in
 * the package reads the corner fields directly.
 */
package com.ralnoro.graphics.util.nld;

/**
 * An integer rectangle given by its corner and size, e.g. the area a layout places nodes in.
 */
public class NLDRect {
    int x;
    int y;
    int w;
    int h;

    public NLDRect(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public int width() {
        return w;
    }

    public int height() {
        return h;
    }
}
