package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): a batch server jobs are deployed to,
 * by name.
 */
public class BatchServerInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private String id;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
