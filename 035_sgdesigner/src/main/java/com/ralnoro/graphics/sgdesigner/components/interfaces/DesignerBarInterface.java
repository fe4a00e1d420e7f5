/*
 * Adds to the bar contract an editing state, OUTLINE (0) or ERROR (1), with a getter and setter.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.BarInterface;

public interface DesignerBarInterface extends BarInterface {
  public static final int OUTLINE = 0;
  public static final int ERROR = 1;
  public int getEditingState();
  public void setEditingState(int editingState);
}
