package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's column attributes (not available): the name, type (N or C), length
 * and description of a column.
 */
public class ColumnAttributes implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String sasColumnName;
  private String sasColumnType;
  private int sasColumnLength;
  private String description;

  public ColumnAttributes() {
  }

  public ColumnAttributes(String sasColumnType, int sasColumnLength, String description) {
    this.sasColumnType = sasColumnType;
    this.sasColumnLength = sasColumnLength;
    this.description = description;
  }

  public String getSasColumnType() {
    return sasColumnType;
  }

  public int getSasColumnLength() {
    return sasColumnLength;
  }

  public String getSasColumnName() {
    return sasColumnName;
  }

  public void setSasColumnName(String sasColumnName) {
    this.sasColumnName = sasColumnName;
  }

  public void setSasColumnType(String sasColumnType) {
    this.sasColumnType = sasColumnType;
  }

  public void setSasColumnLength(int sasColumnLength) {
    this.sasColumnLength = sasColumnLength;
  }

  public String getDescription() {
    return description;
  }
}
