/*
 * Combines the box and area contracts, and adds a settable box width and a discrete offset, both
 * doubles.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.BoxInterface;

public interface DesignerBoxInterface extends BoxInterface, AreaInterface  {
  public void setBoxWidth(double width);
  public double getBoxWidth();

  public void setDiscreteOffset(double discreteOffset);
  public double getDiscreteOffset();
}
