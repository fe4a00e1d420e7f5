/*
 * Supplies a boolean per observation from one of three sources, in fixed order: a connected
 * boolean pipe, else a connected numeric pipe read as nonzero-is-true, else a constant.
 * Connecting, disconnecting or setting the constant reports a modification to the owner.
 */
package com.ralnoro.graphics.util.gtk;

public class BooleanProperty extends Property implements BooleanPipe {
  private boolean constant;
  private BooleanPipe booleanPipe;
  private NumericPipe numericPipe;

  /**
   * Leaves every field at its default and passes no owner to Property.
   */
  public BooleanProperty() {
  }

  public BooleanProperty(PropertyContainer owner, boolean writable) {
    super(owner, writable);
    booleanPipe = null;
    numericPipe = null;
    constant = false;
  }

  public void connectFrom(BooleanPipe pipe) {
    if (pipe == null) {
      throw new RuntimeException("Attempt to connect a null pipe.");
    }
    // Only the boolean slot is set. An earlier numeric connection is kept but ignored while this
    // one exists.
    booleanPipe = pipe;
    setModified();
  }

  public void connectFrom(NumericPipe pipe) {
    if (pipe == null) {
      throw new RuntimeException("Attempt to connect a null pipe.");
    }
    // A boolean pipe that is already connected still takes precedence, so this connection has no
    // effect until disconnect, which removes both.
    numericPipe = pipe;
    setModified();
  }

  public void disconnect() {
    booleanPipe = null;
    numericPipe = null;
    setModified();
  }

  public Pipe getConnection() {
    return getPipe();
  }

  protected Pipe getPipe() {
    // A boolean connection takes precedence over a numeric one.
    return booleanPipe == null ? numericPipe : booleanPipe;
  }

  /**
   * Returns only the constant, ignoring any connected pipe.
   */
  public boolean getValue() {
    return constant;
  }

  public boolean getValue(int index) throws MissingValueException {
    if (booleanPipe != null) {
      return booleanPipe.getValue(index);
    }
    else if (numericPipe != null) {
      // Example: 2.5 and -1 read true, while 0.0 and -0.0 read false.
      double d = numericPipe.getValue(index);
      // Any nonzero number is true. NaN is false because both comparisons fail.
      return (d < 0.0 || d > 0.0) ? true : false;
    }
    return constant;
  }

  /**
   * Sets the constant, which is used by getValue(int) only while no pipe is connected.
   */
  public void setValue(boolean value) {
    constant = value;
    setModified();
  }
}
