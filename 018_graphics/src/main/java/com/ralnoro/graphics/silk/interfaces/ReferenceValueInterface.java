/*
 * Same members as ReferenceLineInterface without the outside-label flag: a value, a label style, a
 * line style and a same-side flag, with Object setters that return boolean.
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface ReferenceValueInterface
{
  public abstract Object getValue();
  
  public abstract boolean setValue(Object value);
  
  public abstract TextStyleInterface getLabel();
  
  public abstract boolean setLabel(Object label);
  
  public abstract LineStyleInterface getLine();
  
  public abstract boolean setLine(Object line);
  
  public abstract String getLabelString();
  
  public abstract boolean getSameLabelSide();
  
  public abstract void setSameLabelSide(boolean sameLabelSide);
}
