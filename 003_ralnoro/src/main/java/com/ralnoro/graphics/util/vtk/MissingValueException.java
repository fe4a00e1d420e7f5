/*
 * Exception signalling a missing datum, with one shared instance so callers can throw it
 * repeatedly without allocating a new exception.
 */
package com.ralnoro.graphics.util.vtk;

public class MissingValueException
  extends VTKException
{
  private static final MissingValueException
    defaultMissingValueException = new MissingValueException();

  public MissingValueException()
  {
    super();
  }

  public MissingValueException( String string)
  {
    super( string);
  }

  public static MissingValueException
    getDefaultMissingValueExeption()
  {
    return defaultMissingValueException;
  }
}
