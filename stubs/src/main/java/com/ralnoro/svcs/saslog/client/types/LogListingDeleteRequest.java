package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;

/**
 * Stand-in for the maker's SAS log service type (not available): delete a task's log and/or
 * listing.
 */
public class LogListingDeleteRequest implements Serializable {

  static final long serialVersionUID = 1L;

  private String taskID;
  private boolean deleteLog;
  private boolean deleteListing;

  public String getTaskID() { return taskID; }
  public void setTaskID(String id) { taskID = id; }
  public boolean isDeleteLog() { return deleteLog; }
  public void setDeleteLog(boolean b) { deleteLog = b; }
  public boolean isDeleteListing() { return deleteListing; }
  public void setDeleteListing(boolean b) { deleteListing = b; }
}
