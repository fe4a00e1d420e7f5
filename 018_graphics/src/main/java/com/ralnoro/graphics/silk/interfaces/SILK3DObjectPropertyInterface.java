/*
 * Ids 10300 to 10302 for 3D object properties, from SILK_3D_OBJECT_PROPERTY_START.
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface SILK3DObjectPropertyInterface
{
  public static final int WIREFRAME = 10300;
  public static final int WIREFRAME_ROTATE = 10301;
  public static final int OPACITY = 10302;
}
