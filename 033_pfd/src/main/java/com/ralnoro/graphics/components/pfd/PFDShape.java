/*
 * Turns the inherited bounding box into a Java2D outline chosen by a numeric shape code, and uses
 * that one outline for both hit testing and painting. getShape builds a new outline from the
 * current box on every call, so contains and render follow any change of bounds at once. Code 0
 * gives no outline, so such a shape is neither hit nor drawn.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

/**
 * The drawn body of a node. Shape codes: 0 none, 1 rounded rectangle, 2 rectangle,
 * 3 diamond, 4 triangle, 5 oval.
 */
public class PFDShape extends PFDPrimitive {
	private static final long serialVersionUID = 1L;

	public static final int NONE = 0;
	public static final int ROUNDED_RECTANGLE = 1;
	public static final int RECTANGLE = 2;
	public static final int DIAMOND = 3;
	public static final int TRIANGLE = 4;
	public static final int OVAL = 5;

	private int shapeType;

	public PFDShape(Rectangle r, int shapeType) {
		setBBox(r);
		this.shapeType = shapeType;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	/**
	 * The outline as a Java2D shape in model coordinates, or null for shape code 0.
	 */
	public Shape getShape() {
		Rectangle r = bbox;
		switch (shapeType) {
		case NONE:
			return null;
		case ROUNDED_RECTANGLE:
			// The corner arcs are a quarter of the box in each direction, so an 80 by 40 box gets
			// arcs of 20 by 10.
			return new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, r.width / 4.0, r.height / 4.0);
		case DIAMOND:
			// The corners are the midpoints of the top, right, bottom and left edges; halves use
			// integer division, so a width of 7 at x 0 puts the top corner at x 3.
			return new Polygon(new int[] { r.x + r.width / 2, r.x + r.width, r.x + r.width / 2, r.x },
					new int[] { r.y, r.y + r.height / 2, r.y + r.height, r.y + r.height / 2 }, 4);
		case TRIANGLE:
			return new Polygon(new int[] { r.x + r.width / 2, r.x + r.width, r.x },
					new int[] { r.y, r.y + r.height, r.y + r.height }, 3);
		case OVAL:
			return new Ellipse2D.Double(r.x, r.y, r.width, r.height);
		// Covers RECTANGLE and every code outside 0 to 5.
		default:
			return new Rectangle(r);
		}
	}

	@Override
	public boolean contains(int x, int y) {
		Shape s = getShape();
		return s != null && s.contains(x, y);
	}

	@Override
	protected void render(Graphics2D g2d, PFDView v) {
		Shape s = getShape();
		if (!visible || s == null)
			return;
		// The fill comes first so that the outline stroke lies over it; either step is skipped
		// when its colour is null.
		if (brush != null && brush.getColor() != null) {
			g2d.setColor(brush.getColor());
			g2d.fill(s);
		}
		// A pen with zero or negative line width draws no outline.
		if (pen != null && pen.getColor() != null && pen.getLineWidth() > 0) {
			g2d.setColor(pen.getColor());
			g2d.setStroke(pen.getStroke());
			g2d.draw(s);
		}
	}
}
