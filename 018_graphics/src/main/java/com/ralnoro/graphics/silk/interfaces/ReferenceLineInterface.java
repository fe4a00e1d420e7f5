/*
 * Contract for a reference line: a value, a label text style, a line style, and flags for label
 * side and outside placement. Setters take a plain Object and return boolean, while getters return
 * typed styles.
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface ReferenceLineInterface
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
  
  public abstract boolean isOutsideLabel();
  
  public abstract void setOutsideLabel(boolean outsideLabel);
}
