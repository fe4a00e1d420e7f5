/*
 * Adds overlay type code 32, GROUP_BLOCK, and sets OVERLAY_TYPE_COUNT to 33, one more.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.OverlayInterface;

public interface DesignerOverlayInterface extends OverlayInterface {
  public static final int GROUP_BLOCK = 32;
  public static final int OVERLAY_TYPE_COUNT = 33;
}
