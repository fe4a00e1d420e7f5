/*
 * Single point read as x then y. paint scales and offsets it, then draws a zero-length line, which
 * marks one pixel.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Graphics;

class GDot extends GPrimitive {

    int x, y;

    public GDot(MetaBuffer mbuffer, int i) {
        x = mbuffer.intAt(i++);
        y = mbuffer.intAt(i);
    }

    public void paint(Graphics g, double A, double B, double C, double D) {
        int x1 = (int) (x * A + C);
        int y1 = (int) (y * B + D);
        g.drawLine(x1, y1, x1, y1);
    }
}
