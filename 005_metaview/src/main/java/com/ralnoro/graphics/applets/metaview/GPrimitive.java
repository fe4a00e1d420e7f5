/*
 * Base type for drawable shapes; paint maps stored coordinates using a scale and offset for each
 * axis.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Graphics;

abstract class GPrimitive
{
  public GPrimitive() {}

  public abstract void paint (Graphics g, double xScale, double yScale, double xOffset, double yOffset);
}
