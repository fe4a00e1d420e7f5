/*
 * Draws a rubber-band selection as a plain rectangle outline: drawLast strokes the previous bounds
 * and drawNext the current bounds that the Rubberband superclass supplies.
 */
package com.ralnoro.graphics.map;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class RubberbandRectangle extends Rubberband
{

	public RubberbandRectangle(Component component)
	{
		super(component);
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
