package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): the id and name an object is shown
 * with.
 */
public class DisplayInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String id;
  private String name;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
