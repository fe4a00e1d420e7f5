/*
 * Lets a cell report and change whether it can be selected and whether it is selected, and repaint
 * itself.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

public interface SelectableCellInterface {
  public boolean isSelectable();
  public void setSelectable(boolean selectable);

  public boolean isSelected();
  public void setSelected(boolean selected);

  public void repaint();
}
