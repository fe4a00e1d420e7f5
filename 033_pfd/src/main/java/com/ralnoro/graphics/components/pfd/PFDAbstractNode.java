/*
 * Gives a diagram node its box, its centre and one port that serves both directions, and works out
 * where a link line meets the node outline. Subclasses may supply another outline through
 * getDrawableShape and may override nodeMoved to keep attached texts in step. Both setNodeLocation
 * and setBBox call nodeMoved after the box has changed. getBoundaryPoint flattens the outline into
 * straight pieces, intersects each piece with the segment from an outside point to the centre, and
 * keeps the hit nearest the outside point.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * A node of a diagram: a box in model coordinates with an input and an output port. Links
 * end where the line towards the node centre crosses the node outline.
 */
public abstract class PFDAbstractNode extends PFDPrimitive {
	private static final long serialVersionUID = 1L;

	protected PFDPort inputPort;
	protected PFDPort outputPort;

	protected PFDAbstractNode(Rectangle r) {
		bbox = new Rectangle(r);
		// links start and end at the outline, so one port at the centre serves both ways
		outputPort = new PFDPort(this, 0.5, 0.5);
		inputPort = outputPort;
	}

	public PFDPort getInputPort() {
		return inputPort;
	}

	public PFDPort getOutputPort() {
		return outputPort;
	}

	/**
	 * The box of the node body, without labels.
	 */
	public Rectangle getNodeBounds() {
		return new Rectangle(bbox);
	}

	public Point getCenter() {
		// Integer halves, so an odd size rounds down: a box at x 10 with width 5 has its centre x
		// at 12.
		return new Point(bbox.x + bbox.width / 2, bbox.y + bbox.height / 2);
	}

	public Point getCenterLocation() {
		return getCenter();
	}

	/**
	 * The outline links are clipped against; by default the node box.
	 */
	public Shape getDrawableShape() {
		return new Rectangle(bbox);
	}

	public void setNodeLocation(int x, int y) {
		bbox.x = x;
		bbox.y = y;
		nodeMoved();
	}

	/** Called after the node box moved, so attached texts can follow. */
	protected void nodeMoved() {
	}

	@Override
	public void setBBox(Rectangle r) {
		super.setBBox(r);
		nodeMoved();
	}

	/**
	 * The point where the segment from outside towards the node centre first meets the
	 * node outline; the centre itself when it never does.
	 */
	public Point2D getBoundaryPoint(Point2D outside) {
		Point c = getCenter();
		Shape s = getDrawableShape();
		if (s == null)
			s = new Rectangle(bbox);
		Point2D best = null;
		double bestD = Double.MAX_VALUE;
		// A flatness of 0.5 turns curves into line pieces, so only MOVETO, LINETO and CLOSE
		// segments reach the loop. lx, ly hold the previous point and sx, sy hold the start of the
		// current subpath.
		PathIterator it = s.getPathIterator(null, 0.5);
		double[] co = new double[6];
		double sx = 0, sy = 0, lx = 0, ly = 0;
		while (!it.isDone()) {
			int t = it.currentSegment(co);
			double x = co[0], y = co[1];
			if (t == PathIterator.SEG_MOVETO) {
				sx = lx = x;
				sy = ly = y;
			} else {
				// A CLOSE segment carries no coordinates of its own, so the closing piece runs
				// back to the subpath start.
				if (t == PathIterator.SEG_CLOSE) {
					x = sx;
					y = sy;
				}
				Point2D p = intersect(outside.getX(), outside.getY(), c.x, c.y, lx, ly, x, y);
				if (p != null) {
					// The hit nearest the outside point is the first crossing. For the box
					// (0,0,100,50) and the outside point (200,25), the right edge gives (100,25)
					// and no other edge is crossed.
					double d = p.distanceSq(outside);
					if (d < bestD) {
						bestD = d;
						best = p;
					}
				}
				lx = x;
				ly = y;
			}
			it.next();
		}
		return best != null ? best : new Point2D.Double(c.x, c.y);
	}

	/**
	 * Returns where the two segments cross, using the determinant form of line intersection. Gives
	 * null when the segments do not touch, or when they are parallel (d is 0), as for a segment
	 * lying along an edge.
	 */
	private static Point2D intersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		if (!Line2D.linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4))
			return null;
		double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		if (d == 0)
			return null;
		double a = x1 * y2 - y1 * x2, b = x3 * y4 - y3 * x4;
		return new Point2D.Double((a * (x3 - x4) - (x1 - x2) * b) / d, (a * (y3 - y4) - (y1 - y2) * b) / d);
	}
}
