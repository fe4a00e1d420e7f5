package com.ralnoro.table;

/**
 * Stand-in for the maker's table library interface (not available): a table that formats the
 * values of a column as text.
 */
public interface FormatInterface {

  public String[] formatValues(int column, Object[] values) throws TableException;
}
