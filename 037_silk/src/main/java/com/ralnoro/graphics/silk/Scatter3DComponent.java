package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.silk3d.scatter3d.Scatter3DObject;

/**
 * This class defines an silk object for 3d scatter charts.
 */
public class Scatter3DComponent extends SILK3DComponent
{
  private static final long serialVersionUID = -3851522446822017013L;

  /** Constructor. */
  public Scatter3DComponent()
  {
    // The superclass receives a new Scatter3DObject for each component created.
    super(new Scatter3DObject());
  }
}
