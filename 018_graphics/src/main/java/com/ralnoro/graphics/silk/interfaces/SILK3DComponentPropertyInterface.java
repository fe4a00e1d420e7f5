/*
 * Property ids 10200 to 10207 for a 3D component, starting at SILK_3D_COMP_PROPERTY_START, the
 * same number as SILK_3D_PROEPRTY_END.
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface SILK3DComponentPropertyInterface
{
  public static final int PROJECTION = 10200;
  public static final int PROJECTION_LIST = 10201;
  public static final int ROTATION = 10202;
  public static final int TILT = 10203;
  public static final int ZOOM = 10204;
  public static final int FOCALPOINT = 10205;
  public static final int CARTESIAN = 10206;
  public static final int CARTESIAN_ORIGIN = 10207;
}
