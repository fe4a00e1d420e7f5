/*
 * Draws a polyline with an optional filled area beneath it, which can also be extruded, one value
 * at a time. The constructor gives the per-value point, width, color and fill properties their
 * defaults. During a build, subclasses keep the previous and current points in the begin and end
 * fields. drawFillUnder turns that pair and the fill base into a trapezoid and hands it to the
 * subclass's drawTrapezoid. reset clears the begin point between passes, and getBoundingBox grows
 * the element's box by one point per value.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.Vec3d;

import java.awt.Color;

/**
 * A line through the points (pointX, pointY, pointZ) of successive values. Rendering goes value
 * by value: each value adds a point and draws the segment from the previous point (beginPoint) to
 * it (endPoint). With fillOn, the area between the segment and the fill base line (y = fillBase)
 * is filled with fillColor; a non-zero depth extrudes that area along the depth vector.
 * A missing point either breaks the line (skipMissing) or is bridged.
 */
public abstract class ALineConnector extends Element {
  public final NumericProperty pointX = new NumericProperty(this, true);
  public final NumericProperty pointY = new NumericProperty(this, true);
  public final NumericProperty pointZ = new NumericProperty(this, true);
  public final NumericProperty lineWidth = new NumericProperty(this, true);
  public final ColorProperty color = new ColorProperty(this, true);
  public final ColorProperty fillColor = new ColorProperty(this, true);
  public final BooleanProperty fillOn = new BooleanProperty(this, true);
  /**
   * The y value the fill under the line reaches down (or up) to.
   */
  public final NumericProperty fillBase = new NumericProperty(this, true);

  /**
   * The stipple pattern and repeat factor of the line; a factor of 0 draws it solid.
   */
  protected int stipplePattern = 0xFFFF;
  protected int stippleFactor = 0;
  protected boolean skipMissing = false;

  /**
   * The previous point (NaN before the first one) and the current one.
   */
  protected double beginPointX = Double.NaN;
  protected double beginPointY = Double.NaN;
  protected double beginPointZ = Double.NaN;
  protected double endPointX = Double.NaN;
  protected double endPointY = Double.NaN;
  protected double endPointZ = Double.NaN;

  /**
   * The extrusion of the fill; zero length means a flat fill.
   */
  protected Vec3d depth = new Vec3d();

  /**
   * Defaults: every point at the origin, a black line of width 1, and fill off with the default
   * fill color and a base of 0.
   */
  protected ALineConnector(ATransform transform) {
    super(transform);
    pointX.setValue(0.0);
    pointY.setValue(0.0);
    pointZ.setValue(0.0);
    lineWidth.setValue(1.0);
    color.setValue(Color.black);
    fillColor.setValue(ColorProperty.getDefaultColor());
    fillOn.setValue(false);
    fillBase.setValue(0.0);
  }

  public boolean isSkipMissing() {
    return skipMissing;
  }

  public void setSkipMissing(boolean skipMissing) {
    this.skipMissing = skipMissing;
    setModified();
  }

  public void setStipple(int pattern, int factor) {
    stipplePattern = pattern;
    stippleFactor = factor;
    setModified();
  }

  public Vec3d getDepth() {
    return depth;
  }

  /**
   * Updates the depth vector in place, which is the same object getDepth returns, and flags the
   * element as modified.
   */
  public void setDepth(double x, double y, double z) {
    depth.set(x, y, z);
    setModified();
  }

  /**
   * After a pass over all values the line starts afresh, so the next build does not join its
   * first point to the last point of this one.
   */
  public void reset(AResetAction action) {
    super.reset(action);
    // Only the begin point is cleared; the end point keeps its last value until the next value
    // overwrites it.
    beginPointX = beginPointY = beginPointZ = Double.NaN;
  }

  /**
   * Fills the area between the current segment and the fill base, as a trapezoid from
   * (begin.x, base) to (end.x, base) to the end point to the begin point.
   */
  protected void drawFillUnder(ABuildAction action) {
    double base;
    try {
      // A missing base value falls back to 0.0, the same as the default fillBase.
      base = fillBase.getValue(action.getValueIndex());
    } catch (MissingValueException e) {
      base = 0.0;
    }
    // The corners go round the area: the foot under the begin point, the foot under the end point,
    // the end point, then the begin point. Example: begin (1, 3, 0), end (2, 5, 0) and base 0 give
    // (1,0,0), (2,0,0), (2,5,0), (1,3,0).
    Vec3d p1 = new Vec3d(beginPointX, base, beginPointZ);
    Vec3d p2 = new Vec3d(endPointX, base, endPointZ);
    Vec3d p3 = new Vec3d(endPointX, endPointY, endPointZ);
    Vec3d p4 = new Vec3d(beginPointX, beginPointY, beginPointZ);
    // The flat fill faces the positive z axis.
    Vec3d normal = new Vec3d(0.0, 0.0, 1.0);
    // Any non-zero depth length selects the extruded form 3; otherwise form 2 draws the area flat.
    drawTrapezoid(action, (depth.length() > 0) ? 3 : 2, normal, p1, p2, p3, p4);
  }

  /**
   * Draws a four-cornered polygon; polyConstant 3 asks for an extruded one (along depth).
   */
  protected abstract void drawTrapezoid(Action action, int polyConstant, Vec3d normal,
      Vec3d p1, Vec3d p2, Vec3d p3, Vec3d p4);

  /**
   * The bounding box holds the point of the current value.
   */
  protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
    int index = action.getValueIndex();
    // pt1 is a scratch vector owned by the action and reused for every value, so no vector is
    // allocated per value.
    Vec3d p = action.pt1;
    // A missing x, y or z throws MissingValueException before the union, so that value adds
    // nothing to the box.
    p.set(pointX.getValue(index), pointY.getValue(index), pointZ.getValue(index));
    action.getElementBoundingBox().union(p);
  }
}
