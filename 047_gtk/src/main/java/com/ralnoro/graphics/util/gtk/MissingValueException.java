/*
 * A checked exception that carries a MissingValues kind; the setter turns null into Dot, so the
 * kind is never null. Pipes can throw a new instance or the shared one, which
 * getDefaultMissingValueExeption resets to Dot before returning it.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

/**
 * Thrown by a pipe for an observation whose value is missing. It carries which missing value it
 * was (<code>.</code> unless set otherwise).
 */
public class MissingValueException
  extends Exception
{
  /**
   * One shared instance, so throwing it allocates nothing. Its stack trace is the one captured
   * when the class was loaded.
   */
  private static final MissingValueException
    defaultMissingValueException = new MissingValueException();

  private MissingValues missingValue = MissingValues.Dot;

  public MissingValueException()
  {
    super();
  }

  public MissingValueException( String string)
  {
    super( string);
  }

  public MissingValueException( MissingValues missingValue)
  {
    super();
    // The kind goes through the setter so that null becomes Dot.
    setMissingValue( missingValue);
  }

  /**
   * Returns the shared instance, set back to the ordinary missing value <code>.</code>; callers
   * that report another missing value set it after this call.
   */
  public static MissingValueException
    getDefaultMissingValueExeption()
  {
    // The reset happens on every call, so a kind set by an earlier caller does not carry over into
    // the next throw.
    defaultMissingValueException.missingValue = MissingValues.Dot;
    return defaultMissingValueException;
  }

  public MissingValues getMissingValue()
  {
    return missingValue;
  }

  /**
   * A null value stands for <code>.</code>.
   */
  public void setMissingValue( MissingValues missingValue)
  {
    this.missingValue = (missingValue == null) ? MissingValues.Dot : missingValue;
  }
}
