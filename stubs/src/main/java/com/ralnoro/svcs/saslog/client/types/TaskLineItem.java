package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the maker's SAS log service type (not available): a listing line of a task.
 */
public class TaskLineItem extends LineItem {

  static final long serialVersionUID = 1L;

  private String taskID;

  public String getTaskID() { return taskID; }
  public void setTaskID(String id) { taskID = id; }
}
