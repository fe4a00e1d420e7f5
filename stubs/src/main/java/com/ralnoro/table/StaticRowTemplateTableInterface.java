package com.ralnoro.table;

/**
 * Stand-in for the maker's table library interface (not available): a table whose rows all share
 * one template, so each column has one class.
 */
public interface StaticRowTemplateTableInterface extends StaticTableInterface {

  public Class getColumnClass(int column) throws TableException;

  public Class[] getColumnClasses(int column, int columnCount) throws TableException;
}
