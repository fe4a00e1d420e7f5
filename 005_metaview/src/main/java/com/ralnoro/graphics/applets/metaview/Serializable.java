/*
 * A java.awt.Point subclass whose package-private constructor starts it at (0, 0); it adds no
 * members of its own.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Point;

public class      Serializable extends Point
{
   Serializable()
  {
    super(0, 0);
  }
}
