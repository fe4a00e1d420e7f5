/*
 * Forwards anchor, stretch, end, bounds and lastBounds to the inherited capitalized methods. Only
 * stretch and end branch on drawRect; with drawing off they set the inherited last, stretched and
 * end points directly. Every contains check goes through bounds().
 */
package com.ralnoro.graphics.silk.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The drag tracker of the SILK brush and zoom rectangles: the map applet's Rubberband, under the
 * lower-case method names the SILK classes call. Subclasses draw the outline in drawLast and
 * drawNext; with setDrawRect(false) the tracker only follows the points and the owning component
 * paints the outline itself.
 */
public abstract class Rubberband extends com.ralnoro.graphics.map.Rubberband {

    protected boolean drawRect = true;

    public Rubberband(Component c) {
        super(c);
    }

    public void setDrawRect(boolean draw) {
        drawRect = draw;
    }

    public boolean isDrawRect() {
        return drawRect;
    }

    public void anchor(Point p) {
        Anchor(p);
    }

    public void stretch(Point p) {
        if (drawRect) {
            Stretch(p);
        } else {
            // The order matters: last takes the old stretched point before that point is
            // overwritten, so last stays one step behind.
            last.x = stretched.x;
            last.y = stretched.y;
            stretched.x = p.x;
            stretched.y = p.y;
        }
    }

    public void end(Point p) {
        if (drawRect) {
            End(p);
        } else {
            // Both last and end take the final point.
            last.x = end.x = p.x;
            last.y = end.y = p.y;
        }
    }

    public Rectangle bounds() {
        return Bounds();
    }

    public Rectangle lastBounds() {
        return LastBounds();
    }

    public boolean contains(Point p) {
        // A null point counts as outside instead of throwing.
        return p != null && contains(p.x, p.y);
    }

    public boolean contains(int x, int y) {
        return bounds().contains(x, y);
    }

    /** True when rect lies inside the band. */
    public boolean contains(Rectangle rect) {
        // A null rectangle counts as not contained.
        return rect != null && bounds().contains(rect);
    }
}
