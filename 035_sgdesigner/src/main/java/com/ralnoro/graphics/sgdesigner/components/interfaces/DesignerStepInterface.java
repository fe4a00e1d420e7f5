/*
 * Adds to the step contract an editing state, LINE (0) or ERROR (1), with a getter and setter.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.StepInterface;

public interface DesignerStepInterface extends StepInterface {
  public static final int LINE = 0;
  public static final int ERROR = 1;
  public int getEditingState();
  public void setEditingState(int editingState);
}
