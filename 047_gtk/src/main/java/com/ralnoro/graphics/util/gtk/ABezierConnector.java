/*
 * Adds sampled curves, arrowheads and seam covering to the line connector. setPrecision fills a
 * table of quadratic weights, one row per sample, which are meant to be applied to three control
 * points. Arrowheads work in a fixed order: once arrowV1 and arrowV2 (or the end pair) are set,
 * adjustStartArrow or adjustEndArrow computes the base point, adjustStartPoint or adjustEndPoint
 * moves curve points near a tip onto that base, and drawArrow draws the head. drawFillUnder
 * records segments that drawSegments later replays and clears.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;

import java.util.Vector;

/**
 * Base of the connectors drawn as smooth curves: successive points are joined by quadratic
 * Bezier pieces, each sampled at precision steps (quadraticBasis holds the Bernstein weights of
 * the steps). The curve may carry an arrowhead at its start and at its end; the curve is then
 * shortened so that it stops at the arrowhead's base. A second point set (pointX2, pointY2,
 * pointZ2) gives the lower edge of a stacked fill.
 */
public abstract class ABezierConnector extends ALineConnector
{
	public final NumericProperty pointX2 = new NumericProperty(this, true);
	public final NumericProperty pointY2 = new NumericProperty(this, true);
	public final NumericProperty pointZ2 = new NumericProperty(this, true);

	/** The number of samples along each quadratic piece (at least 2). */
	protected int precision;
	/** quadraticBasis[k] holds the weights of the three control points at step k. */
	protected double[][] quadraticBasis;

	protected boolean startArrow = false;
	protected boolean endArrow = false;
	/** The arrowhead's length along the curve, in model units. */
	protected double arrowSize = 8.0;

	/**
	 * The start arrow points from arrowV1 (the first sample off the start point) to arrowV2 (the
	 * start point); the end arrow from arrowV1end to arrowV2end. Null when not found.
	 */
	protected Vec3d arrowV1, arrowV2, arrowV1end, arrowV2end;
	/** The piece of the curve where the start and the end arrow's samples were found. */
	protected int index_s, index_e;

	/** When on, the fill's seams are covered with line segments after each curve is filled. */
	protected boolean subpixelRendering = false;

	/**
	 * Set by adjustStartArrow and adjustEndArrow and read by adjust; they stay null until those
	 * run, and while one is null no point is moved.
	 */
	private Vec3d startArrowBase, endArrowBase;
	/**
	 * Raw Vector of two-element Vec3d arrays; drawFillUnder adds to it and drawSegments empties
	 * it.
	 */
	private Vector segments = new Vector();

	protected ABezierConnector(ATransform transform)
	{
		super(transform);
		pointX2.setValue(0.0);
		pointY2.setValue(0.0);
		pointZ2.setValue(0.0);
		setPrecision(16);
	}

	public int getPrecision()
	{
		return precision;
	}

	/**
	 * Sets the samples per piece and rebuilds the basis; values below 2 count as 2.
	 */
	public void setPrecision(int precision)
	{
		// Requests of 0, 1 or less become 2, because each step divides by precision - 1 and needs
		// both end samples.
		this.precision = Math.max(precision, 2);
		quadraticBasis = new double[this.precision][3];
		for (int k = 0; k < this.precision; k++) {
			// t runs evenly from 0 to 1 inclusive. With precision 3 the rows are (1, 0, 0), (0.25,
			// 0.5, 0.25) and (0, 0, 1), so the end samples land exactly on the outer control
			// points and every row sums to 1.
			double t = (double) k / (this.precision - 1);
			quadraticBasis[k][0] = (1 - t) * (1 - t);
			quadraticBasis[k][1] = 2 * t * (1 - t);
			quadraticBasis[k][2] = t * t;
		}
		setModified();
	}

	public boolean isStartArrow() { return startArrow; }
	public void setStartArrow(boolean on) { startArrow = on; setModified(); }

	public boolean isEndArrow() { return endArrow; }
	public void setEndArrow(boolean on) { endArrow = on; setModified(); }

	public double getArrowSize() { return arrowSize; }
	public void setArrowSize(double size) { arrowSize = size; setModified(); }

	public boolean isSubpixelRendering() { return subpixelRendering; }
	public void setSubpixelRendering(boolean on) { subpixelRendering = on; setModified(); }

	/**
	 * Works out where the start arrowhead (from arrowV1 towards arrowV2) has its base, so the
	 * curve can stop there. Returns false (no arrow) when the direction is unknown.
	 */
	protected boolean adjustStartArrow(Channel channel)
	{
		// Must run before adjustStartPoint, which snaps to the base stored here and leaves points
		// alone while it is null.
		startArrowBase = arrowBase(arrowV1, arrowV2);
		return startArrowBase != null;
	}

	protected boolean adjustEndArrow(Channel channel)
	{
		endArrowBase = arrowBase(arrowV1end, arrowV2end);
		return endArrowBase != null;
	}

	/**
	 * Moves a point that lies within the start arrowhead to the arrowhead's base.
	 */
	protected void adjustStartPoint(Vec3d p)
	{
		adjust(p, arrowV2, startArrowBase);
	}

	protected void adjustEndPoint(Vec3d p)
	{
		adjust(p, arrowV2end, endArrowBase);
	}

	protected double[] adjustStartPoint(double x, double y, double z)
	{
		Vec3d p = new Vec3d(x, y, z);
		adjustStartPoint(p);
		return new double[] { p.x, p.y, p.z };
	}

	protected double[] adjustEndPoint(double x, double y, double z)
	{
		Vec3d p = new Vec3d(x, y, z);
		adjustEndPoint(p);
		return new double[] { p.x, p.y, p.z };
	}

	private void adjust(Vec3d p, Vec3d tip, Vec3d base)
	{
		if (tip == null || base == null) {
			return;
		}
		// The test uses straight-line distance to the tip, not distance along the curve. With the
		// tip at (10, 0, 0) and arrowSize 8, a point at (5, 0, 0) is 5 away and moves to the base,
		// while (1, 0, 0) is 9 away and stays.
		double dx = p.x - tip.x, dy = p.y - tip.y, dz = p.z - tip.z;
		if (Math.sqrt(dx * dx + dy * dy + dz * dz) < arrowSize) {
			p.set(base.x, base.y, base.z);
		}
	}

	/**
	 * The base of an arrowhead with its tip at tip pointing away from from, arrowSize back along
	 * the direction; null when the two points coincide or are unknown.
	 */
	private Vec3d arrowBase(Vec3d from, Vec3d tip)
	{
		if (from == null || tip == null) {
			return null;
		}
		// With from (0, 0, 0), tip (10, 0, 0) and arrowSize 8, the unit direction is (1, 0, 0) and
		// the base is (2, 0, 0).
		double dx = tip.x - from.x, dy = tip.y - from.y, dz = tip.z - from.z;
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (len == 0) {
			return null;
		}
		return new Vec3d(tip.x - dx / len * arrowSize, tip.y - dy / len * arrowSize,
			tip.z - dz / len * arrowSize);
	}

	/**
	 * Draws a filled arrowhead with its tip at tip, pointing away from from; nothing when the
	 * direction is unknown. The head's width lies across the direction in the x-y plane.
	 */
	protected void drawArrow(Channel channel, Vec3d from, Vec3d tip)
	{
		Vec3d base = arrowBase(from, tip);
		if (base == null) {
			return;
		}
		// The half width is arrowSize / 2 across the direction in x and y. For base (2, 0, 0) and
		// tip (10, 0, 0), px is 0 and py is 4, so the corners are (10, 0, 0), (2, 4, 0) and (2,
		// -4, 0).
		double dx = tip.x - base.x, dy = tip.y - base.y;
		double len = Math.sqrt(dx * dx + dy * dy);
		// When tip and base differ only in z, len is 0 and both base corners fall on the base
		// point.
		double px = (len == 0) ? 0 : -dy / len * arrowSize / 2;
		double py = (len == 0) ? 0 : dx / len * arrowSize / 2;
		channel.glPolygonMode(3);
		channel.glBegin(2);
		channel.glVertex(tip.x, tip.y, tip.z);
		channel.glVertex(base.x + px, base.y + py, base.z);
		channel.glVertex(base.x - px, base.y - py, base.z);
		channel.glEnd();
	}

	/**
	 * Fills under the segment and, with subpixel rendering, remembers the segment so that
	 * drawSegments can cover the seam between neighbouring fills.
	 */
	protected void drawFillUnder(Channel channel, Vec3d start, Vec3d end)
	{
		super.drawFillUnder(channel, start, end);
		if (subpixelRendering) {
			segments.addElement(new Vec3d[] { new Vec3d(start), new Vec3d(end) });
		}
	}

	/**
	 * Draws the remembered segments as lines in the current color and forgets them.
	 */
	protected void drawSegments(Channel channel)
	{
		for (int i = 0; i < segments.size(); i++) {
			Vec3d[] s = (Vec3d[]) segments.elementAt(i);
			channel.glBegin(1);
			channel.glVertex(s[0].x, s[0].y, s[0].z);
			channel.glVertex(s[1].x, s[1].y, s[1].z);
			channel.glEnd();
		}
		segments.removeAllElements();
	}
}
