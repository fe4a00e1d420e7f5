package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sgdesigner.components.CellEvent;

/**
 * Receives CellEvents through cellChanged each time a cell property changes.
 */
public interface CellListener {
  /**
   * Performed whenever a cell has a property change.
   * @param evt a cell event
   */
  public void cellChanged(CellEvent evt);
  
}
