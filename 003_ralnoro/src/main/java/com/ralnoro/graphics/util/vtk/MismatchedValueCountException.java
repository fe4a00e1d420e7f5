/*
 * Exception type for mismatched value counts, built with or without a message.
 */
package com.ralnoro.graphics.util.vtk;

public class MismatchedValueCountException
  extends VTKRuntimeException
{
  public MismatchedValueCountException()
  {
    super();
  }

  public MismatchedValueCountException( String string)
  {
    super( string);
  }
}
