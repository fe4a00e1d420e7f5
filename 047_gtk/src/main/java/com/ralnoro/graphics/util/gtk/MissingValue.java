package com.ralnoro.graphics.util.gtk;

/**
 * The singleton type used to denote <em>.</em> in the virtual data
 * substrate.
 */
public class MissingValue
{
  /**
   * The MissingValue singleton.
   */
  public final static MissingValue value = new MissingValue();

  /**
   * A numeric datum counts as missing only when it is NaN, and an object only when it is null.
   */
  public static boolean isMissing( double datum)
  {
    return (Double.isNaN(datum)) ? true : false;
  }

  public static boolean isMissing( Object datum)
  {
    return ( datum == null) ? true : false;
  }
}
