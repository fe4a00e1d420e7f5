package com.ralnoro.table;

/**
 * Stand-in for the maker's table library interface (not available): a table whose columns carry
 * labels.
 */
public interface StaticColumnLabelInterface {

  public boolean isColumnLabelsSupported() throws TableException;

  public boolean isColumnsLabelSupported() throws TableException;

  public Object getColumnLabel(int column) throws TableException;

  public Object[] getColumnLabels(int column, int columnCount) throws TableException;
}
