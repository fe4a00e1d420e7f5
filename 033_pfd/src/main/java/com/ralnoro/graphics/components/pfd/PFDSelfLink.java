/*
 * Draws a link from a port back to itself as a circle on one of eight sides of the node. Every
 * geometry method rebuilds that circle through getLoop from the node's current bounds, so the loop
 * follows the node.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A link from a node to itself, drawn as a loop on the node outline. The relative location
 * says where: 1 top left, 2 top, 3 top right, 4 right, 5 bottom right, 6 bottom,
 * 7 bottom left, 8 left.
 */
public class PFDSelfLink extends PFDLink {
	private static final long serialVersionUID = 1L;

	/**
	 * Unit steps for relative locations 1 to 8, in the order of the class comment; the index is
	 * the location minus 1.
	 */
	private static final double[][] DIRS = { { -1, -1 }, { 0, -1 }, { 1, -1 }, { 1, 0 }, { 1, 1 }, { 0, 1 }, { -1, 1 }, { -1, 0 } };

	protected int relativeLocation;

	public PFDSelfLink(PFDPort port, int relativeLocation) {
		super(port, port);
		this.relativeLocation = relativeLocation;
	}

	public int getRelativeLocation() {
		return relativeLocation;
	}

	public void setRelativeLocation(int loc) {
		relativeLocation = loc;
	}

	/**
	 * Sets the side of the loop; with update the model is told, so views draw the loop again.
	 */
	public void setRelativeLocation(int loc, boolean update) {
		setRelativeLocation(loc);
		if (update && model != null)
			model.fireModelChanged();
	}

	private Ellipse2D getLoop() {
		PFDAbstractNode n = fromPort.getParentNode();
		Rectangle r = n.getNodeBounds();
		// Out-of-range locations are clamped, so 0 acts like 1 and 12 like 8.
		int k = Math.max(1, Math.min(8, relativeLocation)) - 1;
		double cx = r.getCenterX(), cy = r.getCenterY();
		// The point lies outside the box in the chosen direction; getBoundaryPoint's result for it
		// anchors the loop.
		Point2D far = new Point2D.Double(cx + DIRS[k][0] * (r.width + 10), cy + DIRS[k][1] * (r.height + 10));
		Point2D edge = n.getBoundaryPoint(far);
		// Radius is a quarter of the shorter side, at least 6: a 40x24 node gives 6, an 80x60 node
		// gives 15.
		double rad = Math.max(6, Math.min(r.width, r.height) / 4.0);
		double len = Math.sqrt(DIRS[k][0] * DIRS[k][0] + DIRS[k][1] * DIRS[k][1]);
		// The centre moves 0.6 of the radius outward along the normalised direction (diagonals
		// divided by the square root of 2), so the circle overlaps the node slightly.
		double lx = edge.getX() + DIRS[k][0] / len * rad * 0.6, ly = edge.getY() + DIRS[k][1] / len * rad * 0.6;
		return new Ellipse2D.Double(lx - rad, ly - rad, 2 * rad, 2 * rad);
	}

	@Override
	protected Point2D[] getRoute() {
		Ellipse2D e = getLoop();
		Point2D c = new Point2D.Double(e.getCenterX(), e.getCenterY());
		// Both route points are the loop centre.
		return new Point2D[] { c, c };
	}

	@Override
	public Shape getPath() {
		return getLoop();
	}

	@Override
	protected Point2D getMiddlePoint() {
		Ellipse2D e = getLoop();
		// The top of the circle, on whichever side the loop lies.
		return new Point2D.Double(e.getCenterX(), e.getMinY());
	}

	@Override
	protected Point2D[] getToDirection() {
		Ellipse2D e = getLoop();
		PFDAbstractNode n = fromPort.getParentNode();
		Point2D tip = n.getBoundaryPoint(new Point2D.Double(e.getCenterX() + e.getWidth() / 2, e.getCenterY()));
		return new Point2D[] { new Point2D.Double(e.getMaxX(), e.getCenterY() - e.getHeight()), tip };
	}

	@Override
	protected Point2D[] getFromDirection() {
		Ellipse2D e = getLoop();
		PFDAbstractNode n = fromPort.getParentNode();
		Point2D tip = n.getBoundaryPoint(new Point2D.Double(e.getCenterX() - e.getWidth() / 2, e.getCenterY()));
		return new Point2D[] { new Point2D.Double(e.getMinX(), e.getCenterY() - e.getHeight()), tip };
	}
}
