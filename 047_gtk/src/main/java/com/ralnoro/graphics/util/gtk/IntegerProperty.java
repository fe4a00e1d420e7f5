/*
 * Holds at most one connected pipe, integer or numeric, plus a constant, and chooses among them on
 * every indexed read. Connecting a pipe, disconnecting and setting the constant all call
 * setModified. The unindexed getValue always gives the constant.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Integer-valued property that reads from a connected IntegerPipe, or else a NumericPipe, or else
 * a constant that defaults to 0.
 */
public class IntegerProperty
  extends Property implements IntegerPipe
{
  private IntegerPipe integerPipe;
  private NumericPipe numericPipe;
  private int constant;

  public IntegerProperty()
  {
  }

  public IntegerProperty( PropertyContainer owner, boolean isInput)
  {
    super( owner, isInput);
    this.numericPipe = null;
    this.integerPipe = null;
    // With no pipe and constant 0, getValue(i) gives 0 for every i until a pipe is connected or a
    // constant is set.
    this.constant = 0;
  }

  public void connectFrom( IntegerPipe output)
  {
    if ( output == null) {
      // Null is refused rather than treated as a disconnect; disconnect is the way to clear the
      // pipes.
      throw new RuntimeException("Attempt to connect a null pipe.");
    }
    // Connecting one kind of pipe clears the other, so at most one pipe is active at a time.
    this.integerPipe = output;
    this.numericPipe = null;
    setModified();
  }

  public void connectFrom( NumericPipe output)
  {
    if ( output == null) {
      throw new RuntimeException("Attempt to connect a null pipe.");
    }
    this.numericPipe = output;
    this.integerPipe = null;
    setModified();
  }

  public void disconnect()
  {
    this.numericPipe = null;
    // After this call, indexed reads fall back to the constant.
    this.integerPipe = null;
    setModified();
  }

  public Pipe getConnection()
  {
    return getPipe();
  }

  protected Pipe getPipe()
  {
    // With both pipes null this returns null.
    return ( this.numericPipe == null) ? ( Pipe)integerPipe : numericPipe;
  }

  public int getValue()
  {
    // The constant is returned even while a pipe is connected.
    return constant;
  }

  public int getValue( int index)
    throws MissingValueException
  {
    // The integer pipe wins. Numeric values are truncated toward zero, so 2.7 gives 2 and -2.7
    // gives -2. With no pipe, the constant is returned for every index.
    return ( integerPipe != null) ? integerPipe.getValue( index) :
    ( ( (numericPipe != null) ? (int)numericPipe.getValue( index) : constant));
  }

  public void setValue( int constant)
  {
    // The constant is kept while a pipe is connected and is used again once the pipe is
    // disconnected.
    this.constant = constant;
    setModified();
  }
}
