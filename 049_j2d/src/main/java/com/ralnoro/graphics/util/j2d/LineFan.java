/*
 * Draws a fan of line segments from the first vertex to each later one. Each segment uses the
 * colour, width and stipple pattern that were current when its end vertex was added. vertex
 * appends to the inherited polygon and to three parallel vectors kept at the same index. render
 * walks indices from 1 upward over the screen points dscr.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class LineFan extends JPolygon {
    Vector colors = new Vector();
    Vector linewidths = new Vector();
    Vector stipplePatterns = new Vector();

    LineFan() {
        super(3);
        // optimized is forced off for fans.
        optimized = false;
    }

    void vertex(StateLite s, double x, double y) {
        super.vertex(s, x,y);
        colors.addElement(s.color);
        linewidths.addElement(new Integer(s.lineWidth));
        // With stippling off (capabilities[7] false), a one-element pattern {0} is stored; render
        // treats p[0] == 0 as a solid line.
        if (s.capabilities[7]) {
            stipplePatterns.addElement(s.stipplePattern);
        } else {
            int[] p = {0};
            stipplePatterns.addElement(p);
        }
    }

    public final boolean render(StateLite s, Graphics g) {
        int[] p;

        // A clipped or empty fan draws nothing and returns false.
        if (clip || (size==0)) {
            return false;
        }

        g.setColor(color);

        // Index 0 is the hub, so its stored attributes are never read; a fan of 4 vertices draws
        // segments 0-1, 0-2 and 0-3.
        for (int i=1;i<size;i++) {
            /* this polygon does have color and line wid info in the vectors */
            g.setColor((Color)colors.elementAt(i));
            // Writes the inherited lineWidth field, so after render it holds the last segment's
            // width.
            lineWidth = ((Integer)linewidths.elementAt(i)).intValue();
            p=(int[]) stipplePatterns.elementAt(i);
            if (p[0] != 0) {
                JPolygon.stipple(s, g, p, s.stippleHistory, dscr[0].x,dscr[0].y,dscr[i].x,dscr[i].y, lineWidth);
            } else {
                JPolygon.drawSegment(s,g,dscr[0].x,dscr[0].y,dscr[i].x,dscr[i].y,lineWidth);
            }
        }
        return true;
    }
}
