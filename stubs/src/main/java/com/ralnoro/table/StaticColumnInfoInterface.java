package com.ralnoro.table;

/**
 * Stand-in for the maker's table library interface (not available): a table whose columns carry
 * named pieces of information (name, format...).
 */
public interface StaticColumnInfoInterface {

  public String[] getColumnInfoNames() throws TableException;

  public Object getColumnInfo(int column, String infoName) throws TableException;
}
