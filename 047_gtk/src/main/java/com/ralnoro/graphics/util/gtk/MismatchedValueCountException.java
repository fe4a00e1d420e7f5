/*
 * An unchecked exception, so it can be thrown from any method without being declared.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Carries an optional message. Both constructors defer to RuntimeException.
 */
public class MismatchedValueCountException
  extends RuntimeException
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
