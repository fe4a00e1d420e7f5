/*
 * Draws the rubber band as a rectangle outline: drawLast outlines the previous bounds and drawNext
 * the current ones, which Rubberband paints in XOR mode.
 */
package com.ralnoro.graphics.map;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class RubberbandRectangle extends Rubberband
{
    public RubberbandRectangle(Component c)
    {
        super(c);
    }

    public void drawLast(Graphics g)
    {
        Rectangle r = LastBounds();
        g.drawRect(r.x, r.y, r.width, r.height);
    }

    public void drawNext(Graphics g)
    {
        Rectangle r = Bounds();
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
