package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/** A Shape is a GL primitive that has a bounding box of its screen vertices.
 */
abstract class Shape extends Primitive implements Cloneable {

    /**
     * Results of test(), giving where this shape lies relative to the argument. A larger z counts
     * as nearer the front.
     */
    public final static int SORT_FRONT = 0, SORT_BEHIND = 1, SORT_DONT_CARE = 2;
    /**
     * Tolerance for treating a denominator or a z difference as zero.
     */
    protected final static double FZERO = 1.0E-10; // close to zero constant
    protected Object nameStack[]; // GL nameStack (not NameTree)
    protected NameTree name;    // user GL name
    protected Color color;
    protected float alpha;      // translucency of color
    protected boolean clip;  // see isClipped()
    protected Rectangle clipRect = null;    // default clipping region
    protected double zmin, zmax; // see getZmin() and getZmax()

    protected Point4 dscr[];         // screen vertices of this shape
    protected Rectangle bbox = new Rectangle(); // enclosing rectangle of screen vertices
    protected Point4 normal;            // average normal

    protected boolean shadowEnabled;
    protected int shadowOffsetX,
    shadowOffsetY;
    protected float shadowTransparency;
    protected float shadowSoftness;
    protected Color shadowColor;

    /** Returns the minimum z value for this shape. Only valid after
     * computeScreen() has been called on this class. */
    public double getZmin() {
        return zmin;
    }

    /** Returns the maximum z value for this shape. Only valid after
     * computeScreen() has been called on this class. */
    public double getZmax() {
        return zmax;
    }

    /** Returns the clip flag of the shape. Only valid after computeScreen()
     * has been called on this class. */
    public boolean isClipped() {
    return clip;
  }

  public List getPolygonList() {
    return null;
  }

  public void insertToSortlist(State state) {
    // Clipped shapes never enter the depth sort list.
    if (!clip) {
      state.sortList.addElement(this);
    }
  }

  /**
   * clone() is shallow, so without this the copy would share bbox with the original. dscr and
   * nameStack stay shared.
   */
  void copyInit(Shape s) {
    // give the copy its own bounding box
    s.bbox = new Rectangle(bbox);
  }

  Shape copy() {
    Shape s = null;
    try {
      // Shape implements Cloneable, so the catch is not expected to run.
      s = (Shape) clone();
    } catch (java.lang.CloneNotSupportedException e) {
      e.printStackTrace();
    }
    copyInit(s);
    return s;
  }

  void copyInNameStack(State state) {
    // Copies entries 1..top of the state's stack and skips slot 0. For example, top 3 copies
    // entries 1, 2 and 3. The state's stack must hold at least top+1 entries.
    int top = state.getNameStackTop();
    nameStack = new Object[top];
    System.arraycopy(state.getNameStack(), 1, nameStack, 0, top);
  }

  // Return the number of vertices in the shape (0 means no vertices,
  // 1 means point, 2 means line, etc.)
  public abstract int getVertexCount(State type);

  // If this shape has a screen center, return that point. If not, return null.
  public Point4 getScreenCenter() {
    return null;
  }

  /** Render this shape. computeScreen() must be called before
   * calling render() for the first time after changing this shape
   * or the state.
   */

  public abstract void render(State state, Graphics g);

  /** Attempts to pick this shape when the render mode is picking. If the
   * pick aperture intersects the clip region and the shape is picked,
   * the shape is selected in the state.
   * @return false if the render mode is not picking, true otherwise
   */
  public boolean doPick(State state, Graphics g) {
    Rectangle rt;

    if (state.render_mode != 1) {
      return false;
    }

    // A null result means the aperture lies outside the clip region. The method still returns true
    // because the mode was picking.
    rt = intersectPickAperture(state.aperture, state);
    if (rt != null && pick(state, g, rt)) {
      state.selectPrimitive(this);
    }
    return true;
  }

  /** Saves feedback detail for this shape if the render mode is set for
   * feedback. Depending on the feedback type, the names of the shape are
   * added to the feedback buffer, followed by a polygon of the screen
   * vertices.
   * @return false if the render mode is not feedback, true otherwise
   */
  public boolean doFeedback(State state, Graphics g) {
    if (state.render_mode != 2) {
      return false;
    }

    Vector feedbackBuffer = state.feedbackBuffer;
    int type = state.feedbackType;
    // Either of the two low bits adds names. Only bit 1 adds the polygon, which always follows the
    // names.
    if ((type & 3) != 0) {
      // Under depth sorting, the NameTree captured in computeScreen() is used instead of the
      // state's current name stack.
      if (state.isDepthSortingOn()) {
        feedbackBuffer.addElement(nameTreeToStack(name));
      }
      else {
        feedbackBuffer.addElement(state.copyNameStack());
      }
    }
    if ((type & 1) != 0) {
      Point4 dscr[] = getScreenCoords(state);
      Polygon p = new Polygon();
      int nverts = getVertexCount(state);

      // convert screen points into polygon
      for (int verts = 0; verts < nverts; verts++) {
        p.addPoint((int) dscr[verts].x, (int) dscr[verts].y);
      }
      feedbackBuffer.addElement(p);
      return true;
    }
    else {           // no polygon requested so we return now
      return true;
    }
  }

  /**
   * Builds the names root first and stops at the first ancestor with a null name. A count equal to
   * the final stack size is put in front. For example, name A under parent B gives [3, B, A], and
   * a null tree gives [1].
   */
  private Stack nameTreeToStack(NameTree nt) {
    NameTree parent;
    Stack stack = new Stack();
    if (nt != null) {
      stack.add(0,nt.getName());
      parent = nt.getParent();
      while (parent != null && parent.getName() != null) {
        stack.add(0,parent.getName());
        parent = parent.getParent();
      }
    }
    stack.add(0,new Integer(stack.size()+1));
    return stack;
  }

  /**
   * Snapshots the current state into this shape. Later state changes have no effect until this is
   * called again.
   */
  public void computeScreen(Channel channel) {
    State state = channel.state;

    name = state.getCurrentName();
    clipRect = state.clipRect;
    color = state.color;
    alpha = state.alpha;
    shadowEnabled = state.capabilities[11];
    shadowOffsetX = state.shadowOffsetX;
    shadowOffsetY = state.shadowOffsetY;
    shadowTransparency = state.shadowTransparency;
    shadowSoftness = state.shadowSoftness;
    shadowColor = state.shadowColor;
  }

  /** Pick the shape within the given rectangle. Return true if the pick
  * succeeded. The default implementation never picks.
  */
  public boolean pick(State state, Graphics g, Rectangle rect) {
    return false;
  }

  public Object[] getNameStack() {
    return nameStack;
  }

  public NameTree getName() {
    return name;
  }

  /** Returns the intersection of the clip region of this shape with the
   * given rectangle, as computed by the state.
   * @param rt Region to intersect with
   */
  public Rectangle intersectPickAperture(Rectangle rt, State state) {
    Rectangle rt1 = state.rt1;
    return state.ApplyClip(clipRect, rt);
  }

  /** Return true if the point (px,py) is inside the shape. The default
   * implementation always returns false.
   * @param px X coordinate of point in space to test
   * @param py Y coordinate of point in space to test
   * @return TRUE if (px,py) is inside, FALSE otherwise
   */
  boolean inside(int px, int py, State state) {
    return false;
  }

  /** Returns SORT_FRONT, SORT_BEHIND or SORT_DONT_CARE for the depth
   * relation between this shape and the given shape, using their
   * bounding boxes, z ranges and screen vertices.
   */
  public int test(Shape shape, State state) {
    // Solid returns its own relation to this shape, so the result is inverted.
    if (shape instanceof Solid) {
      return invertResult(((Solid) shape).test(this, state));
    }

    // Use faster, simpler bounding box and z range tests first,
    // then the vertex based tests only if necessary.

    if (!bbox.intersects(shape.bbox)) {
      return SORT_DONT_CARE;
    }
    else if (shape.getZmin() > getZmax()) {
      return SORT_BEHIND;
    }
    else if (shape.getZmax() < getZmin()) {
      return SORT_FRONT;
    }
    // next, attempt to do a very quick test for common cases
    int polyverts = getVertexCount(state);
    int shapeverts = shape.getVertexCount(state);
    switch (polyverts) {
      case 0:
        return SORT_DONT_CARE;
      case 1: // simple point test
        switch (shapeverts) {
          case 0:
          case 1:
          case 2:
            // Ties in zmin go to SORT_FRONT.
            return (shape.zmin > zmin ? SORT_BEHIND : SORT_FRONT);
          default:
            return testPointToPolygon(this, shape, state);
        }
      case 2: // simple line test
        switch (shapeverts) {
          case 0:
            return SORT_DONT_CARE;
          case 1:
            return (shape.zmin > zmin ? SORT_BEHIND : SORT_FRONT);
          case 2:
            return testEdges(this, shape, state);
          default:
            return testLineToPolygon(this, shape, state);
        }
      default: // polygon test
        switch (shapeverts) {
          case 0:
            return SORT_DONT_CARE;
          case 1:
            // The helpers take the point or line first, so the arguments are swapped and the
            // result inverted.
            return invertResult(testPointToPolygon(shape, this, state));
          case 2:
            return invertResult(testLineToPolygon(shape, this, state));
          default:
            return testPolygonToPolygon(this, shape, state);
        }
    }
  }

  private final int testEdges(Shape base_shape, Shape shape, State state) {
    double alpha[] = state.scratchDouble2;
    Point4 left_dscr[] = base_shape.getScreenCoords(state),
    right_dscr[] = shape.getScreenCoords(state);
    int l_num = left_dscr.length,
    r_num = right_dscr.length;

    // Starting from the last vertex closes the outline. A two-vertex shape yields its segment
    // twice, once in each direction.
    Point4 l2 = left_dscr[l_num - 1];
    for (int l = 0; l < l_num; l++) {
      Point4 l1 = l2;
      l2 = left_dscr[l];
      Point4 r2 = right_dscr[r_num - 1];
      for (int r = 0; r < r_num; r++) {
        Point4 r1 = r2;
        r2 = right_dscr[r];
        if (edgesIntersect(l1.x, l1.y, l2.x, l2.y, r1.x, r1.y, r2.x, r2.y, alpha)) {
          double l_alpha_z = l1.z + alpha[0] * (l2.z - l1.z),
              r_alpha_z = r1.z + alpha[1] * (r2.z - r1.z),
              l_z_r;
          // A crossing at equal depth is not decisive, so the next edge pair is tried. The first
          // decisive pair wins.
          if (((l_z_r = l_alpha_z - r_alpha_z) > -FZERO && l_z_r < FZERO)) {
            continue;
          }
          else {
            return (l_alpha_z > r_alpha_z ? SORT_FRONT : SORT_BEHIND);
          }
        }
      }
    }
    return SORT_DONT_CARE;
  }

  /** Tests the edge (x1,y1)-(x2,y2) and the edge (x3,y3)-(x4,y4) for
   * intersection. If they intersect, the parameters of the intersection
   * point along both edges are stored in alpha[0] and alpha[1].
   */
  protected static boolean edgesIntersect(double x1, double y1, double x2, double y2,
      double x3, double y3, double x4, double y4,
      double alpha[]) {
    double den, p1, p2, p3 = 0.0, p4 = 0.0;

    // A zero denominator means parallel or collinear edges. These count as not intersecting, even
    // when they overlap.
    den = (x3 - x4) * (y1 - y2) - (x1 - x2) * (y3 - y4);
    if (den < FZERO && den > -FZERO) {
      return false;
    }
    // p1 and p2 are the fractions along each edge, with the end points included. For example,
    // (0,0)-(2,0) against (1,-1)-(1,1) gives den -4 and p1 = p2 = 0.5, which is the point (1,0).
    if (!((p1 = ((x3 - x4) * (y1 - y3) - (x1 - x3) * (y3 - y4)) / den) < 0.0)
        && !(p1 > 1.0)) {
      if (!((p2 = ((x1 - x2) * (y1 - y3) - (x1 - x3) * (y1 - y2)) / den) < 0.0)
          && !(p2 > 1.0)) {
        alpha[0] = p1;
        alpha[1] = p2;
        return true;
      }
    }
    return false;
  }

  /** Returns SORT_BEHIND or SORT_FRONT for the relation of the screen
   * center of pointShape to polyShape if the center lies inside polyShape
   * at a different depth, and returns SORT_DONT_CARE otherwise.
   */
  private final int testPointToPolygon(Shape pointShape, Shape polyShape,
      State state) {
    // pointShape must supply a screen center. The default getScreenCenter() returns null.
    Point4 p = pointShape.getScreenCenter();
    int rc = SORT_DONT_CARE;

    if (!polyShape.inside((int) p.x, (int) p.y, state)) {
      return SORT_DONT_CARE;
    }

    // See if the point is located behind or in front of polyShape.

    Point4 le = state.pt1;
    Ray pz_ray = state.tempRay;
    // Casts along -z from the point. polyShape must be a J3Polygon, and le receives the hit on its
    // surface.
    pz_ray.setDirection(0.0, 0.0, -1.0);
    pz_ray.setOrigin(p);
    pz_ray.intersectPoint((J3Polygon) polyShape, le, state.pt2);
    double
        cmp_z;
    // Depths within FZERO of each other are undecided.
    if ((cmp_z = le.z - p.z) > FZERO || cmp_z < -FZERO) {
      rc = (le.z > p.z ? SORT_BEHIND : SORT_FRONT);
    }
    return rc;
  }

  /** Tests the line against the polygon with the point test first and
   * the edge test if that is not decisive. */
  private final int testLineToPolygon(Shape pointA, Shape poly, State state) {
    int type = testPointToPolygon(pointA, poly, state);
    if (type == SORT_DONT_CARE) {
      type = testEdges(pointA, poly, state);
    }
    return type;
  }

  /** Test two polygons for a front-behind relation, with the point tests
  * in both directions first and the edge test if those are not decisive.
  */
  private final int testPolygonToPolygon(Shape polyA, Shape polyB, State state) {
    int type = testPointToPolygon(polyA, polyB, state);
    if (type == SORT_DONT_CARE) {
      // Tests the reverse direction and inverts it, so the result stays relative to polyA.
      type = invertResult(testPointToPolygon(polyB, polyA, state));
      if (type == SORT_DONT_CARE) {
        type = testEdges(polyA, polyB, state);
      }
    }
    return type;
  }

  private int invertResult(int result) {
    switch (result) {
      case SORT_FRONT:
        return SORT_BEHIND;
      case SORT_BEHIND:
        return SORT_FRONT;
      case SORT_DONT_CARE:
        return SORT_DONT_CARE;
      default:
        // Only the three SORT_ values are valid.
        throw new RuntimeException("Invalid sort result");
    }
  }

  protected Point4[] getScreenCoords(State state) {
    return dscr;
  }
}
