package com.ralnoro.graphics.util.ods.visual;

import com.ralnoro.graphics.map.Rubberband;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
The RubberbandRectangle class is used to draw a rectangular rubberband 
rectangle on a graphics context.
*/

public class RubberbandRectangle extends Rubberband {

	public RubberbandRectangle(Component component)
	{
		super(component);
	}

	/** This method draws the last rectangle on the specified graphics context. 
	@param  g 	The graphics context on which the rectangle would be drawn
	*/	
	public void drawLast (Graphics g)
	{
		Rectangle r = LastBounds();
		// drawRect draws only the outline, covering width + 1 by height + 1 pixels.
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	/** This method draws the next rectangle on the specified graphics context. 
	@param g 	The graphics context on which the rectangle would be drawn
	*/	
	public void drawNext (Graphics g)
	{
		Rectangle r = Bounds();
		// Draws the same kind of outline as drawLast, from the current bounds instead of the last
		// ones.
		g.drawRect(r.x, r.y, r.width, r.height);
	}
}
