package com.ralnoro.graphics.sgdesigner.components.interfaces;

/**
 * UpdateInterface provides a way to specify that a Java Bean should be
 * fully updated.
 * 
 *
 */

public interface UpdateInterface {
  /**
   * Takes no arguments. The implementing bean decides which of its state it refreshes.
   */
  public void fullUpdate();
}
