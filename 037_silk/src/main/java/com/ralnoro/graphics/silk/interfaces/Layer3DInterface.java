package com.ralnoro.graphics.silk.interfaces;

import java.awt.event.MouseEvent;

/**
 * This interface should be implemented classes that derive from the 
 * Layer3D class.  This interface provides generalized methods that
 * can be used on all classes derived from Layer3D.
 * 
 */
public interface Layer3DInterface
{
  /**
   * Gets the tip text for a row and its parent.
   * 
   * @param row the row row.
   * 
   * @param parentRow the parent row.
   * 
   * @return the tip text for the specified row, or null if there's no tip text..
   */
  public abstract String getTipText(int row, int parentRow);

  /**
   * May be used for any further selection beyond that provided
   * by the HitTesting in LocationModel in the model.
   * 
   * @param selectionUpdate  true if selections should be
   *                         added to existing selections,
   *                         false for a non-cumulative selection event.
   * @param parentId the parent id
   * @param mouseEvent the mouse event that triggered the selection
   * @return true if something was selected in this layer, false 
   *               otherwise.
   */
  public boolean selectInLayer(boolean selectionUpdate, Object parentId, MouseEvent mouseEvent);
}
