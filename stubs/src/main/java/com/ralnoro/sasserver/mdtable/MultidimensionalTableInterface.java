// Stand-in for the maker's multidimensional (OLAP) table interface (not available): a cross
// tabulation seen as a grid of cells, each row and column named by the label of its
// dimension members. Rows and columns are 1-based, as in the maker's other tables.
package com.ralnoro.sasserver.mdtable;

import com.ralnoro.table.TableException;

public interface MultidimensionalTableInterface {

  public int getRowCount() throws TableException;

  public int getColumnCount() throws TableException;

  /** The label of a row: the members of the row dimensions that cross in it. */
  public String getRowLabel(int row) throws TableException;

  /** The label of a column: the members of the column dimensions that cross in it. */
  public String getColumnLabel(int column) throws TableException;

  public Object getCell(int row, int column) throws TableException;
}
