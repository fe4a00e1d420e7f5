package com.ralnoro.table;

/**
 * Stand-in for the maker's table library interface (not available): a table model that shows
 * formatted values and can also give the values and column classes before formatting, and the
 * name of each column's format.
 */
public interface FormattedInterface {

  /** The name of the column's format, or null. */
  public String getFormat(int column);

  public Object getUnformattedValueAt(int row, int column);

  public Class getUnformattedColumnClass(int column);
}
