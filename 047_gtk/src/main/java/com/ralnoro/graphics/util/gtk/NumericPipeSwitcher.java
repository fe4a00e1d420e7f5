/*
 * Forwards getValue to whichever numeric pipe is currently connected, so consumers can hold one
 * fixed pipe while connectFrom swaps its source. getConnection and getConnectionPipe both report
 * that current source.
 */
package com.ralnoro.graphics.util.gtk;

public class NumericPipeSwitcher
  extends PipeSwitcher implements NumericPipe
{
  private NumericPipe input;

  public final NumericPipe value;

  /**
   * NumericPipeSwitcher constructor.
   */
  public NumericPipeSwitcher()
  {
    value = this;
    // Starts with an unconnected NumericProperty whose constant is 0.0, so getValue returns 0.0
    // until something is connected.
    input = new NumericProperty();
  }

  /**
   * NumericPipeSwitcher constructor.
   */
  public NumericPipeSwitcher( Pipe owner)
  {
    super( owner);
    value = this;
    input = new NumericProperty();
  }

  public void connectFrom( NumericPipe output)
  {
    // The connection is checked before it replaces the current input.
    verifyConnection( output);
    this.input = output;
  }

  public NumericPipe getConnection()
  {
    return this.input;
  }

  protected Pipe getConnectionPipe()
  {
    return this.input;
  }

  public double getValue( int index)
    throws MissingValueException
  {
    // Nothing is cached, so a reconnection takes effect on the very next read.
    return input.getValue( index);
  }
}
