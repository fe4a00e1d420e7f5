package com.ralnoro.modelmanager.domain;

import java.util.List;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): rows of a data set: its columns and a window of its values.
 */
public class DatasetDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private int anchor;
  private int columnCount;
  private int rowCount;
  private java.util.ArrayList<ColumnDTO> columns;
  private java.util.ArrayList<Object> values;

  public int getAnchor() {
    return anchor;
  }

  public void setAnchor(int anchor) {
    this.anchor = anchor;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public int getRowCount() {
    return rowCount;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public java.util.ArrayList<ColumnDTO> getColumns() {
    return columns;
  }

  public void setColumns(java.util.ArrayList<ColumnDTO> columns) {
    this.columns = columns;
  }

  public java.util.ArrayList<Object> getValues() {
    return values;
  }

  public void setValues(java.util.ArrayList<Object> values) {
    this.values = values;
  }
}
