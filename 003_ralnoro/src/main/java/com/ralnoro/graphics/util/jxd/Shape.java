/*
 * Base class for drawable primitives that decides the depth order of overlapping shapes. test
 * first rejects pairs by screen bounding box and z range, then chooses a point, edge or polygon
 * comparison from the vertex counts of both shapes, where 0 means nothing to compare, 1 a point, 2
 * a line and more a polygon. Results are SORT_FRONT, SORT_BEHIND or SORT_DONT_CARE for this shape
 * relative to the other. invertResult swaps the result when the arguments are compared in reverse
 * order.
 */
package com.ralnoro.graphics.util.jxd;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

abstract class Shape extends Primitive {

	public static final int SORT_FRONT = 0;
	public static final int SORT_BEHIND = 1;
	public static final int SORT_DONT_CARE = 2;

	/**
	 * Tolerance below which denominators and depth differences count as zero.
	 */
	static final double FZERO = 1e-10;

	NameTree name;

	Color color;

	boolean clip;

	Rectangle clipRect = null;

	protected double zmin;

	protected double zmax;

	/**
	 * Screen-space vertices that getScreenCoords returns to the edge and crossing tests.
	 */
	protected Point4[] dscr;

	protected Rectangle bbox = new Rectangle();

	Point4 normal;

	public void computeScreen(Channel ch) {
		clipRect = ch.state.clipRect;
	}

	void copyInit(Shape s) {
		bbox = new Rectangle();
	}

	/**
	 * Tests segments AB and CD; ta and tc are the crossing parameters along each. Example: A(0,0)
	 * B(2,0) C(1,-1) D(1,1) gives denom -4 and ta = tc = 0.5. Parallel segments and crossings
	 * outside [0,1] return false, and tarray is written only on success.
	 */
	protected static boolean edgesIntersect(double ax, double ay, double bx,
			double by, double cx, double cy, double dx, double dy, double[] tarray) {
		double ta = 0;
		double tc = 0;
		double denom = (cx - dx) * (ay - by) - (ax - bx) * (cy - dy);

		if (denom < FZERO && denom > -FZERO) {
			return false;
		}

		ta = ((cx - dx) * (ay - cy) - (ax - cx) * (cy - dy)) / denom;
		if (ta < 0.0 || ta > 1.0) {
			return false;
		}

		tc = ((ax - bx) * (ay - cy) - (ax - cx) * (ay - by)) / denom;
		if (tc < 0.0 || tc > 1.0) {
			return false;
		}

		tarray[0] = ta;
		tarray[1] = tc;

		return true;
	}

	public NameTree getName() {
		return name;
	}

	public Vector getPolygonList() {
		return null;
	}

	public Point4 getScreenCenter() {
		return null;
	}

	protected Point4[] getScreenCoords(State state) {
		return dscr;
	}

	public abstract int getVertexCount();

	public double getZmax() {
		return zmax;
	}

	public double getZmin() {
		return zmin;
	}

	public void insertToSortlist(State s) {
		if (!clip)
			s.sortList.addElement(this);
	}

	boolean inside(int x, int y, State s) {
		return false;
	}

	public Rectangle intersectPickAperture(Rectangle pickAperture, State state) {
		Rectangle pickBox = state.rt1;
		// Clips the pick aperture with this shape's clip rectangle through State.
		return state.ApplyClip(clipRect, pickAperture);
	}

	/**
	 * Values other than the three sort constants throw.
	 */
	private int invertResult(int result) {
		switch (result) {
			case SORT_FRONT:
				result = SORT_BEHIND;
				break;
			case SORT_BEHIND:
				result = SORT_FRONT;
				break;
			case SORT_DONT_CARE:
				result = SORT_DONT_CARE;
				break;
			default:
				throw new RuntimeException("Invalid sort result");
		}
		return result;
	}

	public boolean isClipped() {
		return clip;
	}

	public boolean pick(State s, Graphics g, Rectangle box) {
		return false;
	}

	public abstract void render(State state, Graphics g);

	public int test(Shape s, State state) {
		// Solid shapes do their own test, so the roles are swapped and the result inverted.
		if (s instanceof Solid)
			return invertResult(((Solid) s).test(this, state));

		// Returns SORT_BEHIND when s lies wholly at greater z and SORT_FRONT when it lies wholly
		// at smaller z.
		if (!bbox.intersects(s.bbox))
			return SORT_DONT_CARE;
		if (s.getZmin() > getZmax())
			return SORT_BEHIND;
		if (s.getZmax() < getZmin())
			return SORT_FRONT;

		int n1 = getVertexCount();
		int n2 = s.getVertexCount();
		int result = SORT_DONT_CARE;

		switch (n1) {
			case 0:
				result = SORT_DONT_CARE;
				break;
			case 1:
				switch (n2) {
					case 0:
					case 1:
					case 2:
						// Points and lines compared with each other use only zmin.
						result = (s.zmin > zmin) ? SORT_BEHIND : SORT_FRONT;
						break;
					default:
						result = testPointToPolygon(this, s, state);
				}
				break;
			case 2:
				switch (n2) {
					case 0:
						result = SORT_DONT_CARE;
						break;
					case 1:
						result = (s.zmin > zmin) ? SORT_BEHIND : SORT_FRONT;
						break;
					case 2:
						result = testEdges(this, s, state);
						break;
					default:
						result = testLineToPolygon(this, s, state);
				}
				break;
			default:
				switch (n2) {
					case 0:
						result = SORT_DONT_CARE;
						break;
					case 1:
						result = invertResult(testPointToPolygon(s, this, state));
						break;
					case 2:
						result = invertResult(testLineToPolygon(s, this, state));
						break;
					default:
						result = testPolygonToPolygon(this, s, state);
				}
		}
		return result;
	}

	/**
	 * Walks both vertex loops as closed outlines, each starting with the edge from the last vertex
	 * to the first, so each shape needs at least one vertex. At the first crossing it interpolates
	 * z on both edges and returns SORT_FRONT when this edge's z is larger.
	 */
	private final int testEdges(Shape ss1, Shape ss2, State state) {
		int result = SORT_DONT_CARE;
		double[] tarray = state.scratchDouble2;
		double ta = 0;
		double tc = 0;
		double calculatedZ = 0;
		double z1 = 0;
		double z2 = 0;

		Point4[] c1 = ss1.getScreenCoords(state);
		Point4[] c2 = ss2.getScreenCoords(state);
		int n1 = c1.length;
		int n2 = c2.length;

		Point4 prev1 = c1[n1 - 1];
		for (int i1 = 0; i1 < n1; i1++) {
			Point4 previous1 = prev1;
			Point4 current1 = prev1 = c1[i1];
			Point4 prev2 = c2[n2 - 1];
			for (int i2 = 0; i2 < n2; i2++) {
				Point4 previous2 = prev2;
				Point4 current2 = prev2 = c2[i2];
				boolean isVisible = false;
				if (edgesIntersect(previous1.x, previous1.y, current1.x,
						current1.y, previous2.x, previous2.y, current2.x,
						current2.y, tarray)) {
					z1 = previous1.z + tarray[0]
							* (current1.z - previous1.z);
					z2 = previous2.z + tarray[1]
							* (current2.z - previous2.z);
					calculatedZ = z1 - z2;
					isVisible = !(calculatedZ < FZERO) || !(calculatedZ > -FZERO);
					if (isVisible) {
						return z1 > z2 ? SORT_FRONT : SORT_BEHIND;
					}
				}
			}
		}
		return result;
	}

	private final int testLineToPolygon(Shape line, Shape poly, State state) {
		int result = SORT_DONT_CARE;
		result = testPointToPolygon(line, poly, state);
		if (result == SORT_DONT_CARE)
			result = testEdges(line, poly, state);
		return result;
	}

	/**
	 * Casts poly to J3Polygon and casts a ray along -z from the point's screen centre. A depth
	 * difference within FZERO, or a centre outside the polygon, gives SORT_DONT_CARE.
	 */
	private final int testPointToPolygon(Shape point, Shape poly, State state) {
		int result = SORT_DONT_CARE;
		double deltaZ = 0;
		Point4 oc = point.getScreenCenter();
		if (poly.inside((int) oc.x, (int) oc.y, state)) {
			Point4 newP = state.pt1;
			Ray ray = state.tempRay;
			ray.setDirection(0, 0, -1);
			ray.setOrigin(oc);
			ray.intersectPoint((J3Polygon) poly, newP, state.pt2);
			deltaZ = newP.z - oc.z;
			if (deltaZ > FZERO || deltaZ < -FZERO) {
				result = newP.z > oc.z ? SORT_BEHIND : SORT_FRONT;
			}
		}
		return result;
	}

	/**
	 * Tries this shape's centre against the other, then the other's centre with the result
	 * inverted, and falls back to edge crossings.
	 */
	private final int testPolygonToPolygon(Shape ss1, Shape ss2, State state) {
		int result = SORT_DONT_CARE;
		result = testPointToPolygon(ss1, ss2, state);
		if (result == SORT_DONT_CARE) {
			result = invertResult(testPointToPolygon(ss2, ss1, state));
			if ((result == SORT_DONT_CARE))
				result = testEdges(ss1, ss2, state);
		}

		return result;
	}

}
