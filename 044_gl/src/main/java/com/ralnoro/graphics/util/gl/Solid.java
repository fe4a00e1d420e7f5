package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * A "solid" is a 3D shape composed of polygons.
 */
class Solid extends VertexSet {

  /**
   * sortlist holds indices into polygons in drawing order. polygons2 is never sorted and is drawn
   * after polygons.
   */
  J3Polygon last;
  List polygons;
  List polygons2;
  int sortlist[];

  Solid() {
    super();
    polygons = new LinkedList();
  }

  void addPolygon(J3Polygon p) {
    polygons.add(p);
    last = p;
  }

  void addPolygon2(J3Polygon p) {
    if (polygons2 == null) {
      polygons2 = new Vector();
    }
    polygons2.add(p);
    last = p;
  }

  private void allocSortList(State state) {
    // Allocated only once, so its length is the polygon count at the first call.
    if (sortlist == null) {
      int nPolys = polygons.size();
      sortlist = new int[nPolys];

      // We must insure that State.intarray is large enough
      int len = state.intarray.length;
      // intarray is kept as the identity (intarray[i] == i), so the copy starts in list order. For
      // example, 100 polygons with length 40 grow it to 164, and slots 40..163 are set to their
      // own index.
      if (nPolys > len) {
        int oldArray[] = state.intarray;
        int ll = nPolys + 64;

        state.intarray = new int[ll];
        System.arraycopy(oldArray, 0, state.intarray, 0, len);
        for (int i = len; i < ll; i++) {
          state.intarray[i] = i;
        }
      }
      System.arraycopy(state.intarray, 0, sortlist, 0, nPolys);
    }
  }

  private void computeScreen(Channel channel, List list) {
    if (list == null) {
      return;
    }
    int n = list.size();
    for (int i = 0; i < n; i++) {
      J3Polygon p = (J3Polygon) list.get(i);
      p.computeScreen(channel);
      // clip stays true only if every polygon is clipped. The z range comes only from unclipped
      // polygons.
      clip &= p.isClipped();
      if (!p.isClipped()) {
        zmin = Math.min(zmin, p.getZmin());
        zmax = Math.max(zmax, p.getZmax());
      }
    }
  }

  /**
   * Pre compute the screen coordinates for each polygon, the z range of the
   * unclipped polygons and a flag which indicates that all polygons
   * are clipped.
   */
  public void computeScreen(Channel channel) {
    State state = channel.getState();
    allocSortList(state);

    zmin = Double.MAX_VALUE;
    zmax = -Double.MAX_VALUE;
    clip = true;
    name = state.getCurrentName();
    computeScreen(channel, polygons);
    // The sort needs the z ranges and boxes just computed. polygons2 is computed afterwards and is
    // never sorted.
    if (state.isDepthSortingOn()) {
      depthSort(state.fillmode, state);
    }
    computeScreen(channel, polygons2);
  }

  public boolean pick(State state, Graphics g, Rectangle rt, List list) {
    if (list == null) {
      return false;
    }
    int n = list.size();
    for (int i = 0; i < n; i++) {
      J3Polygon p = (J3Polygon) list.get(i);
      if (p.pick(state, g, rt)) {
        return true;
      }
    }
    return false;
  }

  public boolean pick(State state, Graphics g, Rectangle rt) {
    if (pick(state, g, rt, polygons)) {
      return true;
    }
    if (pick(state, g, rt, polygons2)) {
      return true;
    }
    return false;
  }

  public void render(State state, Graphics g, List list, boolean sort) {
    if (list == null) {
      return;
    }
    int n = list.size();
    for (int i = 0; i < n; i++) {
      J3Polygon p;
      // Only the polygons list is drawn through sortlist.
      if (sort && state.isDepthSortingOn()) {
        p = (J3Polygon) list.get(sortlist[i]);
      }
      else {
        p = (J3Polygon) list.get(i);
      }
      p.render(state, g);
    }
  }

  public void render(State state, Graphics g) {
    // if the sortlist has not been allocated yet,
    // we need to do it now!
    if (state.isDepthSortingOn() && sortlist == null) {
      allocSortList(state);
      depthSort(state.fillmode, state);
    }

    render(state, g, polygons, true);
    render(state, g, polygons2, false);
  }

  public int test(Shape shape, State state) {
    // If the z ranges do not overlap, then return the front-back relation.
    if (shape.getZmin() >= zmax) {
      return Shape.SORT_BEHIND;
    }
    if (zmin >= shape.getZmax()) {
      return Shape.SORT_FRONT;
    }

    // If the shape does not have a list of polygons, make a list with it.
    List slist = shape.getPolygonList();
    if (slist == null) {
      // Reuses the state's temporary list, whose contents are replaced on each call.
      slist = state.tempVector;
      slist.clear();
      slist.add(shape);
    }
    int num = polygons.size(), slist_num = slist.size();
    for (int l = 0; l < num; l++) {
      Shape this_shape = (Shape) (polygons).get(l);
      if (this_shape.clip) {
        continue;
      }

      for (int p = 0; p < slist_num; p++) {
        Shape position_p_shape = (Shape) slist.get(p);
        if (position_p_shape.clip) {
          continue;
        }
        int r;
        // The first decisive pair of unclipped polygons decides for the whole solid.
        if ((r = this_shape.test(position_p_shape, state)) != Shape.SORT_DONT_CARE) {
          return r;
        }

      }

    }
    return Shape.SORT_DONT_CARE;
  }

  // Sorts the polygon indices by zmin, then moves polygons that test
  // in front of an earlier one ahead of it.
  final void depthSort(int method, State state) {
    int i, j, k, polyArrayMax, tmpIndex;

    polyArrayMax = polygons.size();

    // Orders by zmin first. The loop below only corrects misplaced pairs.
    State.indexSortZmin(polygons, sortlist, polyArrayMax);

    for (i = 0; i < polyArrayMax; i++) {
      J3Polygon p0 = (J3Polygon) polygons.get(sortlist[i]);
      for (j = i + 1; j < polyArrayMax; j++) {
        // Read again for each j because sortlist[i] changes when an entry is moved ahead.
        J3Polygon p0_compare = (J3Polygon) polygons.get(sortlist[i]),
            p1 = (J3Polygon) polygons.get(sortlist[j]);
        // Skips pairs that cannot overlap in z or on screen, or that do not test in front.
        if (p1.zmin >= p0_compare.zmax || !p0_compare.bbox.intersects(p1.bbox)
            || p0_compare.test(p1, state) != Shape.SORT_FRONT) {
          continue;
        }
        // A misranking has occurred, so reorganize the list but continue
        // sorting.
        tmpIndex = sortlist[j];
        // Shifts entries i..j-1 right by one and puts entry j at i. For example, [a,b,c,d] with
        // i=0 and j=2 becomes [c,a,b,d].
        for (k = j; k > i; k--) {
          sortlist[k] = sortlist[k - 1];
        }
        sortlist[i] = tmpIndex;
      }
    }
  }

  public List getPolygonList() {
    return polygons;
  }
}
