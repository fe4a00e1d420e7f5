/*
 * Contract for a value band between a low and a high bound, each with its own inclusive flag and
 * line style, plus a fill color and a label.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

public abstract interface ReferenceRangeInterface
{
  /**
   * Sets both bounds and both inclusive flags in one call. The single setters below change the
   * same four pieces one at a time.
   */
  public abstract boolean setValueRange(Object lowValue, boolean lowInclusive, Object highValue, boolean highInclusive);
  
  public abstract Object getValueRange();
  
  public abstract boolean setLowValue(Object value);
  
  public abstract Object getLowValue();
  
  public abstract boolean setHighValue(Object value);
  
  public abstract Object getHighValue();
  
  public abstract boolean setLowLine(Object line);
  
  public abstract LineStyleInterface getLowLine();
  
  public abstract boolean setHighLine(Object line);
  
  public abstract LineStyleInterface getHighLine();
  
  public abstract void setLowInclusive(boolean inclusive);
  
  public abstract boolean getLowInclusive();
  
  public abstract void setHighInclusive(boolean inclusive);
  
  public abstract boolean getHighInclusive();
  
  public abstract void setFillColor(Color color);
  
  public abstract Color getFillColor();
  
  public abstract boolean setLabel(Object label);
  
  public abstract TextStyleInterface getLabel();
}
