package com.ralnoro.graphics.silk.simple;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An interface for AWT components
 * 
 */
public interface SimpleAwtInterface
{
	/**
	 * Render it ...
	 * @param	g	the Graphics object
	 */
	public abstract void paint(Graphics g);
	
	/**
	 * Explicitly set the bounds of this renderable widget
	 * @param	r	the bounds Rectangle 
	 */
	public abstract void setBounds(Rectangle r);
	
	/**
	 * Retrieve explicitly set bounds of this renderable widget
	 * @return	the bounds Rectangle 
	 */
	public abstract Rectangle getBounds();

	/**
	 * Calculate the preferred size of the component.
	 * @param g the Graphics context
	 * @return the Dimension Object describing the preferred size
	 */
	public abstract Dimension getPreferredSize(Graphics g);
}
