package com.ralnoro.graphics.silk.util;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;

/**
 * AbstractGridTableModel is an extended TableModel providing methods for getting row and column headers.  
 */
public abstract class AbstractGridTableModel extends AbstractTableModel{
  
  /**
   * Get the component detailing the row header at the specified row. 
   * @param row the row to detail the header of 
   * @return the component detailing the row header.
   */
  public abstract Component getRowHeader(int row); 
  
  /**
   * Column counterpart of getRowHeader: returns the component detailing the header of column col.
   */
  public abstract Component getColumnHeader(int col); 
}
