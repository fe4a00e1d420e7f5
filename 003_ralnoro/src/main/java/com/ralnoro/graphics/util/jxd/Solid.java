/*
 * Keeps the polygons of one solid in two lists and drives their projection, depth ordering,
 * picking and drawing. computeScreen should run before render, so each polygon has screen data
 * and, when capability 4 is on, the main list is ordered through sortlist; render sorts on its own
 * only if sortlist was never built. Polygons in the second list are projected after sorting and
 * drawn after the main list in insertion order. The clip flag and zmin/zmax gathered here feed
 * test, which compares this solid against another shape.
 */
package com.ralnoro.graphics.util.jxd;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

class Solid extends VertexSet {

	/**
	 * Indices into polygons giving draw order; built once by allocSortList, with one slot per
	 * polygon present at that time.
	 */
	int sortlist[];
	Vector polygons = new Vector();
	/**
	 * Second polygon list, created on the first addPolygon2 call and never depth sorted.
	 */
	Vector polygons2;
	/**
	 * Most recently added polygon from either list.
	 */
	J3Polygon last;

	void addPolygon(J3Polygon q) {
		polygons.addElement(q);
		last = q;
	}

	void addPolygon2(J3Polygon q) {
		if (polygons2 == null) {
			polygons2 = new Vector();
		}
		polygons2.addElement(q);
		last = q;
	}

	/**
	 * Copies the first n entries of the shared state.intarray into sortlist. When that table is
	 * shorter than n it grows to n + 64, with each new slot holding its own index: m = 10, n = 30
	 * gives length 94 with slots 10..93 set to 10..93.
	 */
	private void allocSortList(State state) {
		if (sortlist == null) {
			int n, m;
			n = polygons.size();
			sortlist = new int[n];
			m = state.intarray.length;
			if (n > m) {
				int[] oldarray = state.intarray;
				int slack = 64;
				state.intarray = new int[n + slack];
				System.arraycopy(oldarray, 0, state.intarray, 0, m);
				for (int i = m; i < n + slack; ++i)
					state.intarray[i] = i;
			}
			System.arraycopy(state.intarray, 0, sortlist, 0, n);
		}
	}

	public void computeScreen(Channel channel) {
		State state = channel.getState();
		this.allocSortList(state);
		// Starts the range empty so the first unclipped polygon sets both bounds; if every polygon
		// is clipped they stay at these extremes.
		zmin = Double.MAX_VALUE;
		zmax = -Double.MAX_VALUE;
		// Each polygon ANDs its own flag in, so clip ends true only if every polygon in both lists
		// is clipped.
		clip = true;
		name = state.currentName;
		computeScreen(channel, polygons);
		// capability 4 enables depth sorting of the polygons
		if (state.capabilities[4])
			depthSort(state.fillmode, state);
		// The second list is projected after sorting, so it joins the clip flag and z range but
		// not the order.
		computeScreen(channel, polygons2);
	}

	private void computeScreen(Channel channel, Vector polygonList) {
		if (polygonList == null) {
			return;
		}
		int n = polygonList.size();
		for (int i = 0; i < n; ++i) {
			J3Polygon pi = (J3Polygon) polygonList.elementAt(i);
			pi.computeScreen(channel);
			clip &= pi.isClipped();
			if (!pi.isClipped()) {
				zmin = Math.min(zmin, pi.getZmin());
				zmax = Math.max(zmax, pi.getZmax());
			}
		}
	}

	/**
	 * After State.indexSortZmin orders sortlist, each later polygon is checked against the one at
	 * slot i, and a pi.test result of 0 moves it ahead of pi.
	 */
	final void depthSort(int fillmode, State state) {
		int n = polygons.size();
		State.indexSortZmin(polygons, sortlist, n);

		for (int i = 0; i < n; ++i) {
			for (int j = i + 1; j < n; ++j) {
				// sortlist[i] may have been replaced by an earlier swap
				J3Polygon pi = (J3Polygon) polygons.elementAt(sortlist[i]);
				J3Polygon pj = (J3Polygon) polygons.elementAt(sortlist[j]);
				int val;
				boolean swap;
				swap = false;
				// pj starts at or beyond pi's far end in z, so their order already holds.
				if (pj.zmin >= pi.zmax)
					swap = false;
				else if (pi.bbox.intersects(pj.bbox)) {
					val = pi.test(pj, state);
					swap = val == 0;
				}
				if (swap) {
					// Rotates sortlist[i..j] right by one, so pj takes slot i and the rest keep
					// their order: [a,b,c] with i=0, j=2 becomes [c,a,b].
					int tmp = sortlist[j];
					for (int i0 = j; i0 > i; --i0)
						sortlist[i0] = sortlist[i0 - 1];
					sortlist[i] = tmp;
				}
			}
		}
	}

	public Vector getPolygonList() {
		return polygons;
	}

	public boolean pick(State state, Graphics display, Rectangle damage) {
		if (pick(state, display, damage, polygons))
			return true;
		if (pick(state, display, damage, polygons2))
			return true;
		return false;
	}

	public boolean pick(State state, Graphics display, Rectangle damage,
			Vector polygonList) {
		if (polygonList == null) {
			return false;
		}
		int n = polygonList.size();
		for (int i = 0; i < n; ++i) {
			J3Polygon pi = (J3Polygon) polygonList.elementAt(i);
			if (pi.pick(state, display, damage)) {
				return true;
			}
		}
		return false;
	}

	public void render(State state, Graphics display) {
		if (state.capabilities[4]) {
			// Sorts here only when computeScreen has not built sortlist yet.
			if (sortlist == null) {
				allocSortList(state);
				depthSort(state.fillmode, state);
			}
		}
		render(state, display, polygons, true);
		render(state, display, polygons2, false);
	}

	public void render(State state, Graphics display, Vector polygonList,
			boolean useSortList) {
		if (polygonList == null) {
			return;
		}
		int n = polygonList.size();
		for (int i = 0; i < n; ++i) {
			J3Polygon pi;
			// sortlist is used only for the main list and only while capability 4 is on; otherwise
			// insertion order.
			if (useSortList && state.capabilities[4])
				pi = (J3Polygon) polygonList.elementAt(sortlist[i]);
			else {
				pi = (J3Polygon) polygonList.elementAt(i);
			}
			pi.render(state, display);
		}
	}

	/**
	 * Returns 1 when the other shape's zmin is at or beyond this zmax, 0 when this zmin is at or
	 * beyond the other's zmax, else the first pairwise result other than 2, or 2 if every pair
	 * stays undecided.
	 */
	public int test(Shape shape, State state) {
		if (shape.getZmin() >= zmax)
			return 1;
		if (zmin >= shape.getZmax())
			return 0;

		Vector spolygons = shape.getPolygonList();
		// A shape without a polygon list is placed alone in the shared state.tempVector, which is
		// cleared first, so it can be compared as a one-element list.
		if (spolygons == null) {
			Vector tmphack = state.tempVector;
			spolygons = tmphack;
			spolygons.removeAllElements();
			spolygons.addElement(shape);
		}
		int n = polygons.size();
		int ns = spolygons.size();
		for (int i = 0; i < n; ++i) {
			Shape pi = (Shape) polygons.elementAt(i);
			// Pairs with a clipped member on either side are skipped.
			if (!pi.clip)
				for (int j = 0; j < ns; ++j) {
					Shape sj = (Shape) spolygons.elementAt(j);
					if (!sj.clip) {
						int val = pi.test(sj, state);
						// 2 means undecided, keep looking
						if (val != 2)
							return val;
					}
				}
		}
		return 2;
	}
}
