/*
 * Draws the rubberband as a rectangle outline: drawLast traces the previous bounds from
 * LastBounds, and drawNext traces the current Bounds, both through Graphics.drawRect.
 */
package com.ralnoro.graphics.applets.graph;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
*   Simple Rubberband rectangle...
*
*/

public class RubberbandRectangle extends Rubberband {
	public RubberbandRectangle(Component component) {
		super(component);
	}
	public void drawLast(Graphics g) {
		Rectangle bounds = LastBounds();
		g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	public void drawNext(Graphics g) {
		Rectangle bounds = this.Bounds();
		g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}
}
