/*
 * Computes the polygon where a plane cuts an axis-aligned box and draws it as one filled and
 * outlined polygon. getPolygon builds the eight box corners, finds where each of the twelve edges
 * meets the plane, and removes duplicate points. It then orders the points by angle around their
 * average. render and getBoundingBox both call it anew each time, so the result always reflects
 * the current plane and box. setPlane and setBoundingBox store the references and mark the element
 * modified.
 */
package com.ralnoro.graphics.util.gtk.gl;

import java.util.Vector;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;

/**
 * Draws the part of a plane that lies inside a bounding box: the polygon where the plane cuts
 * the box, filled with color and outlined with edgeColor.
 */
public class CuttingPlane extends Element
{
	public final ColorProperty color = new ColorProperty(this, true);
	public final ColorProperty edgeColor = new ColorProperty(this, true);
	public final BooleanProperty edgeOn = new BooleanProperty(this, true);
	public final BooleanProperty fillOn = new BooleanProperty(this, true);

	private Plane plane;
	private BoundingBox boundingBox;

	/** The 12 box edges, as pairs of corner numbers (bit 0 = x max, bit 1 = y max, bit 2 = z max). */
	private static final int[][] EDGES = {
		{0, 1}, {2, 3}, {4, 5}, {6, 7},
		{0, 2}, {1, 3}, {4, 6}, {5, 7},
		{0, 4}, {1, 5}, {2, 6}, {3, 7}
	};

	public CuttingPlane()
	{
		super(new Transform());
		fillOn.setValue(true);
		edgeOn.setValue(true);
	}

	public void setPlane(Plane plane)
	{
		this.plane = plane;
		setModified();
	}

	public Plane getPlane()
	{
		return plane;
	}

	public void setBoundingBox(BoundingBox boundingBox)
	{
		this.boundingBox = boundingBox;
		setModified();
	}

	/**
	 * The corners of the cut polygon, in order around it; empty when the plane misses the box.
	 */
	public Vec3d[] getPolygon()
	{
		if (plane == null || boundingBox == null || boundingBox.isEmpty())
			return new Vec3d[0];
		Vec3d min = boundingBox.getMinimum(), max = boundingBox.getMaximum();
		Vec3d[] corner = new Vec3d[8];
		double[] side = new double[8];
		for (int c = 0; c < 8; c++) {
			// Corner c takes the maximum on an axis when that axis's bit is set. For example,
			// corner 5 (bits 0 and 2) is (max.x, min.y, max.z).
			corner[c] = new Vec3d((c & 1) == 0 ? min.x : max.x, (c & 2) == 0 ? min.y : max.y,
				(c & 4) == 0 ? min.z : max.z);
			// side is the plane equation evaluated at the corner. It is zero on the plane and has
			// opposite signs for corners on opposite sides.
			side[c] = plane.normal.x * corner[c].x + plane.normal.y * corner[c].y
				+ plane.normal.z * corner[c].z - plane.distance;
		}
		Vector points = new Vector();
		for (int e = 0; e < EDGES.length; e++) {
			int a = EDGES[e][0], b = EDGES[e][1];
			// A corner on the plane is offered once for each edge that touches it, up to three
			// times, and addPoint drops the repeats.
			if (side[a] == 0)
				addPoint(points, corner[a]);
			if (side[b] == 0)
				addPoint(points, corner[b]);
			if (side[a] * side[b] < 0) {
				// t is where the linearly varying side value reaches zero along the edge. Side 2
				// at a and -6 at b give t = 2/8 = 0.25, a quarter of the way from a.
				double t = side[a] / (side[a] - side[b]);
				addPoint(points, new Vec3d(corner[a].x + t * (corner[b].x - corner[a].x),
					corner[a].y + t * (corner[b].y - corner[a].y),
					corner[a].z + t * (corner[b].z - corner[a].z)));
			}
		}
		// Fewer than three points means the plane misses the box or only touches an edge or
		// corner, so there is no polygon.
		if (points.size() < 3)
			return new Vec3d[0];
		// Order the points by angle around their centre, in the plane.
		Vec3d centre = new Vec3d(0, 0, 0);
		for (int i = 0; i < points.size(); i++) {
			Vec3d p = (Vec3d) points.elementAt(i);
			centre.set(centre.x + p.x, centre.y + p.y, centre.z + p.z);
		}
		centre.set(centre.x / points.size(), centre.y / points.size(), centre.z / points.size());
		Vec3d n = plane.normal;
		// u: any direction in the plane; v = n x u
		Vec3d u = Math.abs(n.x) < 0.9 ? cross(n, new Vec3d(1, 0, 0)) : cross(n, new Vec3d(0, 1, 0));
		Vec3d v = cross(n, u);
		Vec3d[] rc = new Vec3d[points.size()];
		double[] angle = new double[rc.length];
		for (int i = 0; i < rc.length; i++) {
			rc[i] = (Vec3d) points.elementAt(i);
			double dx = rc[i].x - centre.x, dy = rc[i].y - centre.y, dz = rc[i].z - centre.z;
			// The angle is measured in the u, v frame, so points sort by direction around the
			// centre, from -π to π.
			angle[i] = Math.atan2(dx * v.x + dy * v.y + dz * v.z, dx * u.x + dy * u.y + dz * u.z);
		}
		// Insertion sort on angle that swaps the points in step. A plane cut of a box has at most
		// six points, so the quadratic cost stays small.
		for (int i = 1; i < rc.length; i++) {
			for (int j = i; j > 0 && angle[j - 1] > angle[j]; j--) {
				double ta = angle[j]; angle[j] = angle[j - 1]; angle[j - 1] = ta;
				Vec3d tp = rc[j]; rc[j] = rc[j - 1]; rc[j - 1] = tp;
			}
		}
		return rc;
	}

	private static void addPoint(Vector points, Vec3d p)
	{
		for (int i = 0; i < points.size(); i++) {
			Vec3d q = (Vec3d) points.elementAt(i);
			// Points within 1e-9 on every axis count as the same, so a corner shared by several
			// edges is kept once.
			if (Math.abs(q.x - p.x) < 1e-9 && Math.abs(q.y - p.y) < 1e-9 && Math.abs(q.z - p.z) < 1e-9)
				return;
		}
		points.addElement(new Vec3d(p.x, p.y, p.z));
	}

	private static Vec3d cross(Vec3d a, Vec3d b)
	{
		// A zero-length product is left as (0,0,0) instead of being divided by zero.
		Vec3d c = new Vec3d(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
		double len = Math.sqrt(c.x * c.x + c.y * c.y + c.z * c.z);
		if (len > 0)
			c.set(c.x / len, c.y / len, c.z / len);
		return c;
	}

	protected void render(ABuildAction action) throws MissingValueException
	{
		int i = action.getValueIndex();
		boolean fill = fillOn.getValue(i), edge = edgeOn.getValue(i);
		Vec3d[] polygon = getPolygon();
		// Nothing is drawn with both toggles off or with no polygon, and color and mode are set
		// only when drawing.
		if ((!fill && !edge) || polygon.length < 3)
			return;
		Channel channel = BuildAction.castBuildAction(action).getChannel();
		channel.glColor(color.getValue(i));
		channel.glEdgeColor(edgeColor.getValue(i));
		channel.glPolygonMode(BuildAction.getGLFillStyle(fill, edge));
		channel.glBegin(2);
		for (int k = 0; k < polygon.length; k++)
			channel.glVertex(polygon[k].x, polygon[k].y, polygon[k].z);
		channel.glEnd();
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		Vec3d[] polygon = getPolygon();
		// An empty polygon adds nothing to the element box.
		for (int k = 0; k < polygon.length; k++)
			action.getElementBoundingBox().union(polygon[k]);
	}
}
