package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): a batch server jobs are deployed to,
 * by name, with its type and subtype.
 */
public class BatchServerInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private String id;
  private int type;
  private int subtype;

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

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getSubtype() {
    return subtype;
  }

  public void setSubtype(int subtype) {
    this.subtype = subtype;
  }
}
