package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): where a data set read on the server was put (its path) and its name.
 */
public class ResultsetInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public ResultsetInfo(String path, String name) {
    this.path = path;
    this.name = name;
  }

  private String path;
  private String name;

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
