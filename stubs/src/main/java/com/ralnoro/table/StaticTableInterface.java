package com.ralnoro.table;

/**
 * Stand-in for the maker's table library interface (not available): a read-only table of cells.
 * Row and column indexes are 1-based: cell (1, 1) is the first.
 */
public interface StaticTableInterface {

  public int getColumnCount() throws TableException;

  public int getRowCount() throws TableException;

  /** Counts columns, stopping at maxCount. */
  public int countColumns(int maxCount) throws TableException;

  /** Counts rows, stopping at maxCount. */
  public int countRows(int maxCount) throws TableException;

  public Object getCell(int row, int column) throws TableException;

  public Object[][] getCells(int row, int column, int rowCount, int columnCount) throws TableException;

  public Class getCellClass(int row, int column) throws TableException;

  public Class[][] getCellClasses(int row, int column, int rowCount, int columnCount) throws TableException;

  public Object[] getColumn(int column) throws TableException;

  public Object[] getRow(int row) throws TableException;
}
