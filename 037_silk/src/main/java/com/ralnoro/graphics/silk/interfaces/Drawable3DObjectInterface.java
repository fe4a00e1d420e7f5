package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

/**
 * This interface describes the API for SILK
 * gl objects.
 */
public interface Drawable3DObjectInterface
{
  /**
   * Retrieves the root of a network.
   * @return root node of network, null if not initialized.
   */
  public NetworkRoot getRoot();

  /**
   * returns true if the network has been built, otherwise returns false. 
   */
  public boolean isNetworkBuilt();

  /**
   * draw the network.
   */
  public void draw();

  /**
   * Sets the object to be drawn as a wireframe
   * or not.
   * 
   * @param b true to set wireframe, false to set normal mode.
   */
  public boolean setWireframe(boolean b);

  /**
   * Returns true if the gl object is currently being drawn
   * as a wireframe, false if it is drawn normally.
   */
  public boolean isWireframe();

  /**
   * Is wireframe option supported for this object.
   * 
   * @return true if the object support's wireframe mode, false otherwise.
   */
  public boolean isWireframeSupported();

  /**
   * Sets the wireframe rotation property. If this value is true,
   * then the only the wireframe box of the object will be rotated.
   * 
   * @param b true to set on, false to set off.
   */
  public boolean setWireframeRotate(boolean b);

  /**
   * Gets the wireframe rotation property. 
   */
  public boolean getWireframeRotate();

  /**
   * Sets the opacity value for the object.
   * This should accept double values from 0.0 to 1.0.
   *
   * @param opacity an opacity factor in the range [0:1].
   */
  public void setOpacity(double opacity);
  
}
