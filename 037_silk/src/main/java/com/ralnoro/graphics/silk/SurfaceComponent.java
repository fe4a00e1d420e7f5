package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.silk3d.surface.SurfaceObject;

/**
 * This class defines an silk object for surface plots.
 */
public class SurfaceComponent extends SILK3DComponent
{
  private static final long serialVersionUID = -8918643338670891816L;

  /**
   * Constructor.
   */
  public SurfaceComponent()
  {
    // The superclass runs first, so assigning actionMode afterwards replaces whatever default the
    // base constructor set.
    super(new SurfaceObject());

    // change the default 3d interaction mode.
    actionMode = 0;
  }

  /**
   * Get the menu xml path for surface objects.
   * 
   * @return the resource path of the menu xml
   */
  @Override
  protected String getMenuXMLPath()
  {
    return ("/com/ralnoro/graphics/silk/util/menus/Surface3DMenu.xml");
  }
}
