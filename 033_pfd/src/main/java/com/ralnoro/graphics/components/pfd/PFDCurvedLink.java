/*
 * Bends a link into a single quadratic curve unless custom break points are in use, in which case
 * the parent's straight broken route applies. Route, path and label point all start from
 * getControl. getControl gives either the stored point or one computed from the two node centres
 * at every call.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

/**
 * A link drawn as a quadratic curve bent towards a control point. A control point whose
 * coordinates both lie within -1..1 is not a position: the curve then bows to the left of
 * its direction by a fifth of its length.
 */
public class PFDCurvedLink extends PFDLink {
	private static final long serialVersionUID = 1L;

	protected Point controlPoint;

	public PFDCurvedLink(PFDPort from, PFDPort to, Point controlPoint) {
		super(from, to);
		// A null control point becomes (0,0), which counts as automatic.
		this.controlPoint = controlPoint == null ? new Point() : new Point(controlPoint);
	}

	public Point getControlPoint() {
		return new Point(controlPoint);
	}

	public void setControlPoint(Point p) {
		controlPoint = new Point(p);
	}

	/** Moves the break points and a control point given by the user with the link. */
	@Override
	public void move(int dx, int dy) {
		super.move(dx, dy);
		// An automatic point follows the nodes by itself, so only a placed point is shifted.
		if (!isAutomaticControlPoint())
			controlPoint.translate(dx, dy);
	}

	/**
	 * A placed point inside -1..1, such as (1,0), is also read as automatic.
	 */
	protected boolean isAutomaticControlPoint() {
		return Math.abs(controlPoint.x) <= 1 && Math.abs(controlPoint.y) <= 1;
	}

	/** The control point in model coordinates. */
	protected Point2D getControl() {
		if (!isAutomaticControlPoint())
			return new Point2D.Double(controlPoint.x, controlPoint.y);
		Point2D a = center(fromPort), b = center(toPort);
		double mx = (a.getX() + b.getX()) / 2, my = (a.getY() + b.getY()) / 2;
		double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
		// Example: centres (0,0) and (100,0) give the midpoint (50,0), with dx 100 and dy 0, so
		// the control point is (50,-20).
		return new Point2D.Double(mx + dy * 0.2, my - dx * 0.2);
	}

	@Override
	protected Point2D[] getRoute() {
		if (customBreakPointsUsed && !breakPoints.isEmpty())
			return super.getRoute();
		Point2D c = getControl();
		// Both ends are clipped along the line towards the control point rather than towards the
		// other centre, so the curve leaves each node in its own direction.
		Point2D p0 = fromPort.getParentNode().getBoundaryPoint(c);
		Point2D p2 = toPort.getParentNode().getBoundaryPoint(c);
		return new Point2D[] { p0, c, p2 };
	}

	@Override
	public Shape getPath() {
		if (customBreakPointsUsed && !breakPoints.isEmpty())
			return super.getPath();
		Point2D[] r = getRoute();
		return new QuadCurve2D.Double(r[0].getX(), r[0].getY(), r[1].getX(), r[1].getY(), r[2].getX(), r[2].getY());
	}

	@Override
	protected Point2D getMiddlePoint() {
		if (customBreakPointsUsed && !breakPoints.isEmpty())
			return super.getMiddlePoint();
		Point2D[] r = getRoute();
		// the curve point at t = 0.5
		return new Point2D.Double(0.25 * r[0].getX() + 0.5 * r[1].getX() + 0.25 * r[2].getX(),
				0.25 * r[0].getY() + 0.5 * r[1].getY() + 0.25 * r[2].getY());
	}
}
