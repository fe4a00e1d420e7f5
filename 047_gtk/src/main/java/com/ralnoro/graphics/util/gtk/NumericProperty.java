/*
 * Numeric input slot of a property container. It reads from a connected numeric or integer pipe,
 * and otherwise returns a settable constant. Each connect, disconnect and setValue calls
 * setModified.
 */
package com.ralnoro.graphics.util.gtk;

public class NumericProperty
  extends Property implements NumericPipe
{
  /**
   * Reads from a NumericPipe, or else an IntegerPipe, or else the constant. Connecting one kind
   * clears the other.
   */
  private NumericPipe numericPipe;
  private IntegerPipe integerPipe;
  private double constant;

  public NumericProperty()
  {
  }

  public NumericProperty( PropertyContainer owner, boolean isInput)
  {
    super( owner, isInput);
    this.numericPipe = null;
    this.integerPipe = null;
    this.constant = 0.0;
  }

  public void connectFrom( IntegerPipe s)
  {
    if ( s == null) {
      // Null is refused up front, because storing it would clear both pipes and silently fall back
      // to the constant.
      throw new RuntimeException("Attempt to connect a null pipe.");
    }
    this.integerPipe = s;
    this.numericPipe = null;
    setModified();
  }

  public void connectFrom( NumericPipe s)
  {
    if ( s == null) {
      throw new RuntimeException("Attempt to connect a null pipe.");
    }
    this.numericPipe = s;
    this.integerPipe = null;
    setModified();
  }

  public void disconnect()
  {
    // After this, getValue(index) returns the constant again.
    this.numericPipe = null;
    this.integerPipe = null;
    setModified();
  }

  public Pipe getConnection()
  {
    return getPipe();
  }

  protected Pipe getPipe()
  {
    // Returns null when neither pipe is connected.
    return ( this.numericPipe == null) ? ( Pipe)integerPipe : numericPipe;
  }

  /**
   * Returns the constant even when a pipe is connected.
   */
  public double getValue()
  {
    return constant;
  }

  public double getValue( int index)
    throws MissingValueException
  {
    // The numeric pipe wins and integer values are widened. With no pipe, a NaN constant is
    // reported as missing through the shared exception.
    if ( numericPipe != null) {
      return numericPipe.getValue( index);
    }
    else if ( integerPipe != null) {
      return integerPipe.getValue( index);
    }

    if ( Double.isNaN( constant)) {
      throw MissingValueException.getDefaultMissingValueExeption();
    }
    return constant;
  }

  public void setValue( double constant)
  {
    // The constant survives connects, so it is in force again as soon as disconnect is called.
    this.constant = constant;
    setModified();
  }
}
