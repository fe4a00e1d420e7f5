package com.ralnoro.table;

/**
 * Stand-in for the maker's table library interface (not available): a cursor over the rows of a
 * table that moves, edits and commits, and tells which moves are possible.
 */
public interface TableNavigationV2Interface {

  public boolean first();
  public boolean last();
  public boolean next();
  public boolean previous();
  public boolean move(int rowIndex);
  public boolean pageForward();
  public boolean pageBackward();
  public boolean insert();
  public boolean delete();
  public boolean commit();
  public boolean cancel();
  public boolean refresh();

  public int getRow();
  public int getRowCount();
}
