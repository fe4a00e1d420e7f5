package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): a folder of the metadata server that
 * scheduled jobs and flows are kept in, by its path (location).
 */
public class SASFolder implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String location;

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }
}
