package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's column object (not available): a column of a table of the metadata
 * repository.
 */
public class ColumnObject extends Metadata implements ColumnInterface {

  static final long serialVersionUID = 1L;

  private final ColumnAttributes attributes;

  public ColumnObject(String name, ColumnAttributes attributes) {
    entity.name = name;
    this.attributes = attributes;
  }

  public ColumnAttributes getColumnAttributes() {
    return attributes;
  }
}
