/*
 * Declares how a single band looks: visibility, an outline line style, opacity, fill color and
 * label, with boolean-returning setters except setVisible.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

public interface BandStyleInterface
{
   public boolean isVisible();
   public void setVisible(boolean visible);
   public LineStyleInterface getOutline();
   public boolean setOutline(Object colorObject);

   public double getOpacity();
   public boolean setOpacity(double opacity);

   public Color getColor();
   public boolean setColor(Object colorObject);


   public String getLabel();
   public boolean setLabel(String label);
}
