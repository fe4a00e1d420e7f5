package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the maker's SAS log service type (not available): a log line of a task (or of
 * one run of it: its history id).
 */
public class TaskLogLineItem extends LogLineItem {

  static final long serialVersionUID = 1L;

  private String taskID;

  public String getTaskID() { return taskID; }
  public void setTaskID(String id) { taskID = id; }
}
