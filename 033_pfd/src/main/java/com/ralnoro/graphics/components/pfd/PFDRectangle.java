/*
 * Draws a rectangle that is exactly its bounding box: filled with the brush colour, then outlined
 * with the pen stroke. Each step is skipped when its brush or pen, or that one's colour, is null.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A filled and outlined rectangle.
 */
public class PFDRectangle extends PFDPrimitive {
	private static final long serialVersionUID = 1L;

	public PFDRectangle() {
	}

	public PFDRectangle(Rectangle r) {
		setBBox(r);
	}

	@Override
	protected void render(Graphics2D g2d, PFDView v) {
		if (!visible)
			return;
		if (brush != null && brush.getColor() != null) {
			g2d.setColor(brush.getColor());
			g2d.fill(bbox);
		}
		if (pen != null && pen.getColor() != null) {
			g2d.setColor(pen.getColor());
			g2d.setStroke(pen.getStroke());
			g2d.draw(bbox);
		}
	}
}
