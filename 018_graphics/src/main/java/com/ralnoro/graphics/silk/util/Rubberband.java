package com.ralnoro.graphics.silk.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The drag tracker of the SILK brush and zoom rectangles: the map applet's Rubberband, under the
 * lower-case method names the SILK classes call. Subclasses draw the outline in drawLast and
 * drawNext.
 */
public abstract class Rubberband extends com.ralnoro.graphics.map.Rubberband {

    public Rubberband(Component c) {
        super(c);
    }

    public void anchor(Point p) {
        Anchor(p);
    }

    public void stretch(Point p) {
        Stretch(p);
    }

    public void end(Point p) {
        End(p);
    }

    public Rectangle bounds() {
        return Bounds();
    }

    public Rectangle lastBounds() {
        return LastBounds();
    }
}
