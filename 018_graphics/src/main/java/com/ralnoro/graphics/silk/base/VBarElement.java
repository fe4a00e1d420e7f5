package com.ralnoro.graphics.silk.base;

public class VBarElement extends BarNonParmElement {

  public VBarElement() {
    // Fixed after super(), replacing any orientation the base constructor set.
    super();
    // Always plot the bars along the x-Axis
    setOrientation(VERTICAL);
  }
}
