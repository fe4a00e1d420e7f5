/*
 * Keeps the seventeen components of a 3D transform (translation, center, rotation axis and angle,
 * scale, and scale orientation axis and angle) as numeric properties that start at identity values
 * and can be linked to another transform's. Concrete subclasses turn the current values into
 * operations on an Action's graphics state through apply, getMatrix, loadIdentity, push and pop. A
 * transform reports changes only through the owner given to setOwner, which also takes over its
 * properties. The isZero helpers give subclasses one tolerance for spotting degenerate parts such
 * as a zero-length axis.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Holds transform components as numeric properties. Subclasses turn them into matrix operations.
 */
public abstract class ATransform extends PropertyContainer {
  /**
   * Every component is owned by this transform; setOwner also registers it with a second
   * container.
   */
  public final NumericProperty translateX = new NumericProperty(this, false);
  public final NumericProperty translateY = new NumericProperty(this, false);
  public final NumericProperty translateZ = new NumericProperty(this, false);
  public final NumericProperty centerX = new NumericProperty(this, false);
  public final NumericProperty centerY = new NumericProperty(this, false);
  public final NumericProperty centerZ = new NumericProperty(this, false);
  /**
   * With the defaults the rotation axis is (0, 0, 0), which isZero(x, y, z) reports as zero; the
   * scale orientation axis starts the same way.
   */
  public final NumericProperty rotationAxisX = new NumericProperty(this, false);
  public final NumericProperty rotationAxisY = new NumericProperty(this, false);
  public final NumericProperty rotationAxisZ = new NumericProperty(this, false);
  public final NumericProperty rotationAngle = new NumericProperty(this, false);
  public final NumericProperty scaleX = new NumericProperty(this, false);
  public final NumericProperty scaleY = new NumericProperty(this, false);
  public final NumericProperty scaleZ = new NumericProperty(this, false);
  public final NumericProperty scaleOrientationAxisX =
      new NumericProperty(this, false);
  public final NumericProperty scaleOrientationAxisY =
      new NumericProperty(this, false);
  public final NumericProperty scaleOrientationAxisZ =
      new NumericProperty(this, false);
  public final NumericProperty scaleOrientationAngle =
      new NumericProperty(this, false);
  /**
   * The owner set by setOwner. It is null until then, which is why setModified does nothing before
   * that call.
   */
  private PropertyContainer container;

  private static final double EPSILON = 1e-7;

  /**
   * Defaults give an identity transform: zero translation and rotation angle, unit scale, and a
   * zero-length rotation axis.
   */
  public ATransform() {
    // Default initial values.
    translateX.setValue(0.0);
    translateY.setValue(0.0);
    translateZ.setValue(0.0);
    centerX.setValue(0.0);
    centerY.setValue(0.0);
    centerZ.setValue(0.0);
    rotationAxisX.setValue(0.0);
    rotationAxisY.setValue(0.0);
    rotationAxisZ.setValue(0.0);
    rotationAngle.setValue(0.0);
    scaleX.setValue(1.0);
    scaleY.setValue(1.0);
    scaleZ.setValue(1.0);
    scaleOrientationAxisX.setValue(0.0);
    scaleOrientationAxisY.setValue(0.0);
    scaleOrientationAxisZ.setValue(0.0);
    scaleOrientationAngle.setValue(0.0);
  }

  /**
   * Applies this transform through the given action, and throws when a component it needs has no
   * value.
   */
  public abstract void apply(Action action) throws MissingValueException;

  /**
   * Links each component to the matching component of t, so this transform follows t's values.
   */
  public void connectFrom(ATransform t) {
    translateX.connectFrom(t.translateX);
    translateY.connectFrom(t.translateY);
    translateZ.connectFrom(t.translateZ);
    centerX.connectFrom(t.centerX);
    centerY.connectFrom(t.centerY);
    centerZ.connectFrom(t.centerZ);
    rotationAxisX.connectFrom(t.rotationAxisX);
    rotationAxisY.connectFrom(t.rotationAxisY);
    rotationAxisZ.connectFrom(t.rotationAxisZ);
    rotationAngle.connectFrom(t.rotationAngle);
    scaleX.connectFrom(t.scaleX);
    scaleY.connectFrom(t.scaleY);
    scaleZ.connectFrom(t.scaleZ);
    scaleOrientationAxisX.connectFrom(t.scaleOrientationAxisX);
    scaleOrientationAxisY.connectFrom(t.scaleOrientationAxisY);
    scaleOrientationAxisZ.connectFrom(t.scaleOrientationAxisZ);
    scaleOrientationAngle.connectFrom(t.scaleOrientationAngle);
  }

  /**
   * Writes the transform into the caller's array rather than returning one, so the caller chooses
   * the storage and can reuse it.
   */
  public abstract void getMatrix(Action action, double[] matrix);

  /**
   * Strict comparison against 1e-7, so exactly 1e-7 counts as nonzero.
   */
  public static boolean isZero(double v) {
    return Math.abs(v) < EPSILON;
  }

  /**
   * True only when all three are below the tolerance, so it suits testing an axis vector: (0,
   * 5e-8, -2e-8) is zero, but (0, 0, 1e-7) is not.
   */
  public static boolean isZero(double x, double y, double z) {
    return Math.abs(x) < EPSILON && Math.abs(y) < EPSILON && Math.abs(z) <
        EPSILON;
  }

  public abstract void loadIdentity(Action action);

  public abstract void pop(Action action);

  public abstract void push(Action action);

  /**
   * Does nothing until setOwner is called, since modifications are reported only through the
   * owner.
   */
  protected void setModified() {
    if (container != null) container.setModified();
  }

  /**
   * Registers all seventeen component properties with the owner. The owner must be non-null.
   */
  public void setOwner(PropertyContainer owner) {
    // The owner is stored before registering, so setModified forwards to it from here on. A second
    // call registers the components with both owners, but only the last one receives
    // modifications.
    container = owner;
    container.addProperty(translateX);
    container.addProperty(translateY);
    container.addProperty(translateZ);
    container.addProperty(centerX);
    container.addProperty(centerY);
    container.addProperty(centerZ);
    container.addProperty(rotationAxisX);
    container.addProperty(rotationAxisY);
    container.addProperty(rotationAxisZ);
    container.addProperty(rotationAngle);
    container.addProperty(scaleX);
    container.addProperty(scaleY);
    container.addProperty(scaleZ);
    container.addProperty(scaleOrientationAxisX);
    container.addProperty(scaleOrientationAxisY);
    container.addProperty(scaleOrientationAxisZ);
    container.addProperty(scaleOrientationAngle);
  }
}
