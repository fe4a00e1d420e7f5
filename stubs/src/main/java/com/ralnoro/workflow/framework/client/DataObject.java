package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): a data object of a workflow
 * instance: its path and value.
 */
public class DataObject implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String path;
  private final String value;

  public DataObject(String path, String value) {
    this.path = path;
    this.value = value;
  }

  public String getPath() {
    return path;
  }

  public String getValue() {
    return value;
  }
}
