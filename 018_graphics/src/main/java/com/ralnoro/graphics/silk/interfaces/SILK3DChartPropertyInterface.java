/*
 * Property ids 10100 to 10116 for 3D charts. All lie inside the block PropertyEnumeration opens at
 * SILK_3D_PROPERTY_START (10100) and closes at SILK_3D_PROEPRTY_END (10200).
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface SILK3DChartPropertyInterface
{
  /**
   * 10100 is also BAR_3D_PROPERTY_END, so this id sits on that block's boundary too.
   */
  public static final int NORMALIZED = 10100;
  public static final int COLOR_BY = 10101;
  public static final int COLOR_MAPPED = 10102;
  public static final int X_AXIS_LABEL = 10103;
  public static final int X_AXIS_FORMAT = 10104;
  public static final int Y_AXIS_LABEL = 10105;
  public static final int Y_AXIS_FORMAT = 10106;
  public static final int Z_AXIS_LABEL = 10107;
  public static final int Z_AXIS_FORMAT = 10108;
  public static final int X_AXIS_ROLES = 10109;
  public static final int Y_AXIS_ROLES = 10110;
  public static final int Z_AXIS_ROLES = 10111;
  public static final int PREFERRED_PROJECTION = 10112;
  public static final int INTEGER_X_AXIS = 10113;
  public static final int INTEGER_Y_AXIS = 10114;
  public static final int INTEGER_Z_AXIS = 10115;
  public static final int COLOR_BY_ROLES = 10116;
}
