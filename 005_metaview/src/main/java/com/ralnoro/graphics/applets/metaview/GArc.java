/*
 * Arc read from the buffer as centre, radius and start angle plus sweep, drawn filled or outlined
 * after scaling.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Graphics;

class GArc extends GPrimitive {

    boolean filled;
    int x, y, size, start, arcLength;

    public GArc(MetaBuffer mbuffer, int i, boolean filled) {

        this.filled = filled;

        //X value of arc
        x = mbuffer.intAt(i++);

        //Y value of arc
        y = mbuffer.intAt(i++);

        //Arc size.
        size = mbuffer.intAt(i++);

        //start angle
        start = mbuffer.intAt(i++);

        //end angle
        int end = mbuffer.intAt(i++);

		// An end below start is raised by 360 until it reaches 360: start 300, end 30 gives sweep
		// 90.
		if (end < start) 
		{
            while (end < 360)
                end += 360;
        }
        arcLength = end - start;
    }

    public void paint(Graphics g, double A, double B, double C, double D) {
        int x1 = (int) (x * A + C);
        int y1 = (int) (y * B + D);
        // Radius scales by A only; the box spans centre ± radius.
        int s = (int) (size * A);
        int x2 = x1 - s;
        int y2 = y1 - s;
        int diameter = s * 2;
        if (filled)
            g.fillArc(x2, y2, diameter, diameter, start, arcLength);
        else
            g.drawArc(x2, y2, diameter, diameter, start, arcLength);
    }

}
