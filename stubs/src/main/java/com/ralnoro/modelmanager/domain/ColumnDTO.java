package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a column of a data set: name, type, format, informat and label.
 */
public class ColumnDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private String sasColumnType;
  private String sasColumnFormat;
  private String sasColumnInformat;
  private String sasColumnlabel;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSasColumnType() {
    return sasColumnType;
  }

  public void setSasColumnType(String sasColumnType) {
    this.sasColumnType = sasColumnType;
  }

  public String getSasColumnFormat() {
    return sasColumnFormat;
  }

  public void setSasColumnFormat(String sasColumnFormat) {
    this.sasColumnFormat = sasColumnFormat;
  }

  public String getSasColumnInformat() {
    return sasColumnInformat;
  }

  public void setSasColumnInformat(String sasColumnInformat) {
    this.sasColumnInformat = sasColumnInformat;
  }

  public String getSasColumnlabel() {
    return sasColumnlabel;
  }

  public void setSasColumnlabel(String sasColumnlabel) {
    this.sasColumnlabel = sasColumnlabel;
  }
}
