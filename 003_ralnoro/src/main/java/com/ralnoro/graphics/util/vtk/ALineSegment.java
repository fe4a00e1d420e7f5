package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.BoundingBox;

public abstract class ALineSegment extends Element {
  // Public Instance Fields

  // Public Class Properties

  // The x-coordinate of the first endpoint

  public final NumericProperty beginX = new NumericProperty(this, true);

  // The y-coordinate of the first endpoint

  public final NumericProperty beginY = new NumericProperty(this, true);

  // The z-coordinate of the first endpoint

  public final NumericProperty beginZ = new NumericProperty(this, true);

  // The x-coordinate of the second endpoint

  public final NumericProperty endX = new NumericProperty(this, true);

  // The y-coordinate of the second endpoint

  public final NumericProperty endY = new NumericProperty(this, true);

  // The z-coordinate of the second endpoint

  public final NumericProperty endZ = new NumericProperty(this, true);

  // The line color

  public final ColorProperty color = new ColorProperty(this, true);

  // The line width

  public final NumericProperty lineWidth = new NumericProperty(this, true);

  // Protected Instance Fields

  // The stipple pattern

  protected int stipplePattern;

  // The stipple factor

  protected int stippleFactor;

  // Public Constructors
  public ALineSegment(ATransform t) {
    // The stipple pattern and factor are plain fields, not properties, so init never reads them.
    super(t);
    lineWidth.setValue(1.0);
    stipplePattern = 0xff00;
    stippleFactor = 0;
  }

  // Public Methods

  public void getBoundingBox(AComputeBoundingBoxAction a)
      throws MissingValueException {
    // Uses the action's current value index, so each value of the properties describes one
    // segment. action.pt1 is reused for both endpoints.
    int index = a.getValueIndex();
    BoundingBox elementBoundingBox = a.getElementBoundingBox();

    a.pt1.set(beginX.getValue(index), beginY.getValue(index),
        beginZ.getValue(index));
    elementBoundingBox.union(a.pt1);

    // If an end value is missing, MissingValueException propagates after the begin point has
    // already been added.
    a.pt1.set(endX.getValue(index), endY.getValue(index), endZ.getValue(index));
    elementBoundingBox.union(a.pt1);
  }

  // The default stipple factor is 0.

  public int getStippleFactor() {
    return stippleFactor;
  }

  public int getStipplePattern() {
    return stipplePattern;
  }

  /**
   * The pattern and factor are set together, with no range check.
   */
  public void setStipple(int pattern, int factor) {
    stipplePattern = pattern;
    stippleFactor = factor;
  }
}
