/*
 * Declares get and set pairs for an axis style: a line style, a baseline, a label string and its
 * text style, major and minor tick line styles, and a value text style, with every setter
 * returning a boolean.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface AxisStyleInterface
{
   public LineStyleInterface getLineStyle();
   public boolean setLineStyle(LineStyleInterface lineStyle);

   /**
    * getbaseLine returns a plain Object, so callers must cast it to use it.
    */
   public Object getbaseLine();
   public boolean setBaseLine();

   public String getLabel();
   public boolean setLabel(String label);

   public TextStyleInterface getLabelStyle();
   public boolean setLabelStyle(TextStyleInterface labelStyle);

   public LineStyleInterface getMajorTickStyle();
   public boolean setMajorTickStyle(LineStyleInterface lineStyle);

   public LineStyleInterface getMinorTickStyle();
   public boolean setMinorTickStyle(LineStyleInterface lineStyle);

   public TextStyleInterface getValueStyle();
   public boolean setValueStyle(TextStyleInterface labelStyle);
}
