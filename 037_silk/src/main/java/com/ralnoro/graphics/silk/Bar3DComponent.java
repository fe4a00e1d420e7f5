package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.silk3d.bar3d.Bar3DObject;

/**
 * This class defines an silk object for 3d bar charts.
 */
public class Bar3DComponent extends SILK3DComponent
{
  private static final long serialVersionUID = 8976501954719063278L;

  /** Constructor. */
  public Bar3DComponent()
  {
    // The superclass receives a new Bar3DObject for each component created.
    super(new Bar3DObject());
  }
}
