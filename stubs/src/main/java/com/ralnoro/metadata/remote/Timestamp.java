package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a time stamp of an object, with
 * its role (for example "Modified Date") and the time in Java milliseconds.
 */
public class Timestamp extends Root {

  static final long serialVersionUID = 1L;

  private final String role;
  private final double dateAndTime;

  public Timestamp(String id, String role, double dateAndTime) {
    super(id, role, "Timestamp");
    this.role = role;
    this.dateAndTime = dateAndTime;
  }

  public String getTimestampRole() { return role; }
  public double getDateandTime() { return dateAndTime; }
}
