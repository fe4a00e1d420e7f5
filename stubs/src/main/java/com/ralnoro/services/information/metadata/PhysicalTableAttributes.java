package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's physical table attributes (not available): the table's name in its
 * library.
 */
public class PhysicalTableAttributes implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String sasTableName;

  public String getSasTableName() {
    return sasTableName;
  }

  public void setSasTableName(String sasTableName) {
    this.sasTableName = sasTableName;
  }
}
