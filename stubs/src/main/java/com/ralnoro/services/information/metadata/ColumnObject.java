package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's column object (not available): a column of a table of the metadata
 * repository.
 */
public class ColumnObject extends Metadata implements ColumnInterface {

  static final long serialVersionUID = 1L;

  private ColumnAttributes attributes;
  private PhysicalTableInterface table;

  public ColumnObject(String name, ColumnAttributes attributes) {
    entity.name = name;
    this.attributes = attributes;
  }

  public ColumnAttributes getColumnAttributes() {
    return attributes;
  }

  public void setColumnAttributes(ColumnAttributes attributes) {
    this.attributes = attributes;
  }

  public void setTable(PhysicalTableInterface table) {
    this.table = table;
  }

  public PhysicalTableInterface getTable() {
    return table;
  }
}
