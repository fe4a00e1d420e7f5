package com.ralnoro.graphics.util.jxd;

import java.awt.Rectangle;

// =========================================================
// ====  class VertexSet
// =========================================================

/*
 * A VertexSet is a generic class for all shapes that are stored as a set of
 * vertices.  This abstract class extends Shape and provides fundamental
 * shape capabilities.
 */

abstract class VertexSet extends Shape {

	protected Point4[] vertex;	// vertices of the shape
	protected int vertexCount = 0; // number of vertices

	/* the following array, value, and index represent a set of edges in
	 * the shape that have been flagged as 'false edges', i.e. edges that
	 * do not actually bound the shape on the screen.  The array
	 * 'falseEdgeFlagIndex[]' contains a list of indices of the
	 * vertices that make the false edges.  The fields 'falseEdgeFlagAlloc'
	 * and 'falseEdgeFlagCount' represent the allocated and required
	 * sizes of the array.  An edge is considered a false edge if the
	 * index of its first vertex appears in the 'falseEdgeFlagIndex[]'
	 * array.
	 */

	protected int[] falseEdgeFlagIndex;
	/**
	 * Flagged indices are ascending because vertex() appends the current vertexCount. inside() and
	 * lineIntersectsEdges() depend on this, since they only step forward through the array.
	 */
	protected int falseEdgeFlagAlloc, falseEdgeFlagCount;

	/* screen coordinates of the vertices are stored here; these members
	 * are protected so they can be shared with subclasses
	 */

	protected int[] xpoints;
	protected int[] ypoints;

	/**
	 * Scratch output for edgesIntersect; the point written here is never read.
	 */
	static double[] discard = new double[2];

	/* each VertexSet has its own allocation and its own increment so that
	 * they can be individually grown as needed */

	protected int vertexAlloc;
	private int vertexAllocIncrement;
	
	/**
	 * Room for 4 vertices, growing by 10: the fifth vertex enlarges the array to 14.
	 */
	VertexSet() {
		this(4,10);
	}

	VertexSet(int initialVertexAlloc, int vertexAllocIncrement) {
		vertexAlloc = initialVertexAlloc;
		this.vertexAllocIncrement = vertexAllocIncrement;
		vertex = new Point4[vertexAlloc];
		falseEdgeFlagAlloc = 0;
		falseEdgeFlagCount = 0;
	}
	
	/**
	 * Reallocates only when the screen arrays are missing or too short. xpoints and ypoints are
	 * replaced together with dscr.
	 */
	protected void allocScreen() {
		if (dscr == null || dscr.length < vertexCount) {
			dscr = new Point4[vertexCount];
			xpoints = new int[vertexCount];
			ypoints = new int[vertexCount];
			for (int i = 0; i < vertexCount; i++)
				dscr[i] = new Point4();
		}
	}

	protected static boolean
	apertureIntersectsEdges (Rectangle bbox, int[] x, int[] y,
		int[] falseEdgeIndex, int falseEdgeCount) {
		double ll = bbox.x;
		double rr = ll + bbox.width;
		double bb = bbox.y;
		double tt = bb + bbox.height;

		/* test for intersection of the sides of the aperture with the
		 * edges of the polygon */

		if (lineIntersectsEdges(ll, bb, rr, bb, x, y, falseEdgeIndex, falseEdgeCount))
			return true;
		if (lineIntersectsEdges (rr, bb, rr, tt, x, y, falseEdgeIndex, falseEdgeCount))
			return true;
		if (lineIntersectsEdges (rr, tt, ll, tt, x, y, falseEdgeIndex, falseEdgeCount))
			return true;
		if (lineIntersectsEdges (ll, tt, ll, bb, x, y, falseEdgeIndex, falseEdgeCount))
			return true;
		return false;
	}

	/*
	 * Test for intersection of an aperture with a generic polygon.  The
	 * polygon may have holes, but must be closed. A parallellogram
	 * intersects the polygon if 1) one or more of the points of the
	 * polygon are inside the aperture, 2) one of the edges of the
	 * aperture is inside the polygon, or 3) one or more edges of the
	 * aperture intersects one of more edges of the polygon.
	 */

	protected static boolean
	apertureIntersectsPolygon (State state, Rectangle pixel, int[] x, int[] y,
			int[] falseEdgeIndex, int falseEdgeCount) {

		// special case an aperture 1x1

		if (pixel.width == 1 && pixel.height == 1)
			return inside (pixel.x, pixel.y, x, y, falseEdgeIndex,
					falseEdgeCount, state);

		// test if any of the vertices are contained within the aperture

		for (int i = 0; i < x.length; i++) {
			// A polygon that covers the whole aperture has no vertex inside it, hence the corner
			// test next.
			if (pixel.contains (x[i], y[i]))
				return true;
		}

		/* test if the corner of the aperture is contained within the
		 * polygon
		 */

		if (inside (pixel.x, pixel.y, x, y, falseEdgeIndex, falseEdgeCount,
				state)) {
			return true;
		}

		/* test for intersection of the sides of the aperture with the
		 * edges of the polygon */

		if (apertureIntersectsEdges (pixel, x, y, falseEdgeIndex,
			       	falseEdgeCount)) {
			return true;
		} else
			return false;
	}


	@Override
	public void computeScreen(Channel channel) {
		super.computeScreen(channel);
		State state = channel.getState();
		TransInfo trans = channel.trans;

		color = state.color;	    // graphics state copied into the object
		name = state.currentName;

		/* first perform the object to screen coordinates for all vertices */

		int x0max, y0max, x0min, y0min;
		x0max = y0max = Integer.MIN_VALUE + 1;
		x0min = y0min = Integer.MAX_VALUE;
		zmin = Double.MAX_VALUE;
		zmax = -Double.MAX_VALUE;

		clip = false;

		// dscr, xpoints and ypoints must already hold vertexCount entries, which end() ensures
		// through allocScreen().
		for (int i = 0; i < vertexCount; i++) {
			dscr[i].set(vertex[i]);
			trans.Object2Window(dscr[i]);
			// Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel,
			// e.g. 10.5 becomes 11 and 10.4 becomes 10. The cast itself truncates toward zero.
			xpoints[i] = (int)(dscr[i].x+0.5);
			ypoints[i] = (int)(dscr[i].y+0.5);
			x0max = Math.max(x0max,xpoints[i]);
			x0min = Math.min(x0min, xpoints[i]);
			y0max = Math.max(y0max,ypoints[i]);
			y0min = Math.min(y0min, ypoints[i]);
			zmax = Math.max(zmax, dscr[i].z);
			zmin = Math.min(zmin, dscr[i].z);
		}

		// Width and height count pixels inclusively: x from 10 to 12 gives width 3.
		bbox.setBounds(x0min, y0min, x0max - x0min + 1, y0max - y0min + 1);

		/* calculate if the object can be clipped (i.e. none of it falls
		 * within the window */

		if (zmin < 0.0 || zmax > 1.0) {
			// Any vertex outside the depth range 0 to 1 clips the whole object, and the window
			// test is skipped.
			clip = true;
			return;
		} else if (state.capabilities[5]) {
			// Clips only when the bounding box lies wholly beyond one window edge; partial overlap
			// keeps clip false. Without capabilities[5], clip stays false once the depth test
			// passes.
			int x0 = bbox.x, y0 = bbox.y, x1 = x0 + bbox.width, y1 = y0 + bbox.height;
			clip = (x1 < trans.getLeft() ||
					x0 > trans.getRight() || y1 < trans.getUp() || y0 > trans.getDown());
			if ((clip)) return;

		} else
			return;
	}

	// helper routine for selection:  does a finite span intersect any of
	// the edges of a polygon.  This essentially checks if the span intersects
	// the polygon the aperture in one-dimension

	protected static boolean
	lineIntersectsEdges (double xa, double ya, double xb, double yb, int[] xpoints, int[] ypoints,
		int[] falseEdgeIndex, int falseEdgeCount) {
		double px1, py1, px2, py2;

	 	// start with the last point in the polygon
		
		px2 = (double) xpoints[xpoints.length - 1];
		py2 = (double) ypoints[xpoints.length - 1];
		// Starting from the last vertex makes the first edge tested the closing edge back to
		// vertex 0.
		int idx = 0;

		// ...and loop through all the edges until an intersection occurs

		for (int i = 0; i < xpoints.length; i++) {
			// Edges whose first vertex i-1 is flagged are skipped, and the next edge starts fresh
			// at vertex i. idx only moves forward, so the flags must be in ascending order.
			if (falseEdgeIndex != null && idx < falseEdgeCount && falseEdgeIndex[idx] == i - 1) {
			 	idx++;
				px2 = (double) xpoints[i];
				py2 = (double) ypoints[i];
			}
		 	else {
				px1 = (double) xpoints[i];
				py1 = (double) ypoints[i];
				if (edgesIntersect (xa, ya, xb, yb, px2, py2, px1, py1, discard))
					return true;
				px2 = px1; py2 = py1;
			}
		}
		return false;
	}

	public void removeAll() {
		vertexCount = 0;
		falseEdgeFlagCount = 0;
	}

	/**
	 * Finishes the shape by allocating its screen coordinate storage.
	 */
	void end (Channel channel) {
		allocScreen ();
	}

	/**
	 * @return the number of vertices of this shape
	 */

	public int getVertexCount() {
		return vertexCount;
	}

	/*
	 * This method returns true if the specified point lies inside the
	 * boundary defined by the line segments connecting the points specified
	 * by the array pairs x[i], y[i].  No line segment is generated for an
	 * edge whose first vertex is flagged as a false edge.  This is a general
	 * purpose 'inside test' that is not really optimized to this application.
	 */

	static boolean
	inside (int px, int py, int[] x, int[] y,
		int[] falseEdgeIndex, int falseEdgeCount, State state) {

		// Even-odd rule: the point is inside when an odd number of edges cross to its right. A
		// point on a horizontal edge or on a vertex counts as inside.
		int winding = 0;
		int fef = 0;
		int n = x.length;

		// when this capability is set, the false edge flags are ignored

		if (state.capabilities[8])
			falseEdgeIndex = null;

		for (int i = 0; i < n; i++) {

			// if this edge has been flagged as a false edge, ignore it

			if (falseEdgeIndex != null && fef < falseEdgeIndex.length &&
					falseEdgeIndex[fef] == i) {
				fef++;
				continue;
			}
			int i1 = (i + 1) % n;
			int yd = y[i1] - y[i];

			/* if the line segment is horizontal, test if the vertex is
			 * directly on the segment or if it intersects at the left
			 */

			if (yd == 0) {
				if (py == y[i] && px >= Math.min(x[i], x[i1]) && px <= Math.max(x[i], x[i1]))
					return true;
			}
			/* if an end point of the line segment coicides with the query
			 * point, the winding count is determined by the direction of
			 * the line segment (straddling p=0 results in a winding
			 * number increment)
			 */
			else if (y[i] == py) {
				if (x[i] == px)
					return true;
				// An edge with one end on the scanline counts only when its other end lies below
				// py. A vertex where the outline passes through the line adds one crossing; a peak
				// or valley adds zero or two.
				if (x[i] > px && y[i1] < py)
					winding += 1;
				} 
			else if (y[i1] == py) {
				if (x[i1] == px)
					return true;
				if (x[i1] > px && y[i] < py)
					winding += 1;
			}

			/* ...otherwise calculate where the edge intersects the 
			 * horizontal line on which the query point lies
			 */
			else {
				// u is the fraction along the edge where it meets the scanline; outside 0 to 1 the
				// edge does not reach it.
				double u = (py - y[i]) / (double) yd;
				if (u < 0.0 || u > 1.0)
					continue;
				// Counts the crossing when it lies at or right of px. Example: edge (0,0) to (4,4)
				// and point (1,2) give u = 0.5, and ceil(0.5*4) = 2 >= 1, so one crossing.
				if ((int) Math.ceil (u * (x[i1] - x[i])) >= (px - x[i]))
					winding += 1;
			}
		}
		return ((winding % 2) != 0);
	}

	/**
	 * Add a vertex to this shape
	 * 
	 * @param channel the channel
	 * @param x x coordinate of the vertex
	 * @param y y coordinate of the vertex
	 * @param z z coordinate of the vertex
	 */
	void vertex (Channel channel, double x, double y, double z) {
		State state = channel.state;
		if (vertexCount + 1 > vertexAlloc) {
			Point4[] newVertexArray = new Point4[vertexAlloc + vertexAllocIncrement];
			System.arraycopy(vertex, 0, newVertexArray, 0, vertexAlloc);
			vertexAlloc += vertexAllocIncrement;
			vertex = newVertexArray;
		}
		// Slots past vertexCount may hold Point4 objects kept after removeAll(); these are
		// overwritten in place.
		Point4 p = vertex[vertexCount];
		if (vertex[vertexCount] == null) {
			p = new Point4(x, y, z, 1.0);
			vertex[vertexCount] = p;
		} else
			p.set(x, y, z, 1.0);

		// With edgeFlag off, the edge starting at this vertex is recorded as false. The index
		// array starts at vertexAllocIncrement entries and grows by the same step.
		if (!state.edgeFlag) {
			if (falseEdgeFlagIndex == null) {
				falseEdgeFlagAlloc = vertexAllocIncrement;
				falseEdgeFlagIndex = new int[falseEdgeFlagAlloc];
			}
			if (falseEdgeFlagCount + 1 > falseEdgeFlagAlloc) {
				int[] newFalseEdgeFlagIndex = new int[falseEdgeFlagAlloc + vertexAllocIncrement];
				System.arraycopy(falseEdgeFlagIndex, 0, newFalseEdgeFlagIndex, 0, falseEdgeFlagAlloc);
				falseEdgeFlagAlloc += vertexAllocIncrement;
				falseEdgeFlagIndex = newFalseEdgeFlagIndex;
			}
			falseEdgeFlagIndex[falseEdgeFlagCount++] = vertexCount;
		}
		vertexCount++;
	}

	void copyInit(VertexSet dest) {
		super.copyInit(dest);
		dest.vertex = new Point4[vertexCount];
		dest.vertexAlloc = vertexCount;
		for (int i = 0; i < vertexCount; i++)
			dest.vertex[i] = vertex[i].copy();
		// Clearing dscr makes allocScreen() build new screen arrays for the copy.
		dest.dscr = null;
		// With no false edges, dest's false-edge fields are left as they were.
		if (falseEdgeFlagCount > 0) {
			dest.falseEdgeFlagIndex = new int[falseEdgeFlagCount];
			dest.falseEdgeFlagAlloc = falseEdgeFlagCount;
			dest.falseEdgeFlagCount = falseEdgeFlagCount;
			System.arraycopy(falseEdgeFlagIndex, 0, dest.falseEdgeFlagIndex,
					0, falseEdgeFlagCount);
		}

	}

}
