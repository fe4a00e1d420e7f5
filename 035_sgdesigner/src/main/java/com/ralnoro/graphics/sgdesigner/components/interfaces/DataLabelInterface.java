/*
 * Reports whether data labels exist, and reads or sets their position code.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

public interface DataLabelInterface 
{
  public boolean hasDataLabels();

  public int getDataLabelPosition();

  public void setDataLabelPosition(int p);
}
