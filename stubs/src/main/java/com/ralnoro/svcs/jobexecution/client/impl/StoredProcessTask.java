package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;

/**
 * Stand-in for the maker's job execution client stored process task (not available).
 */
public class StoredProcessTask extends Task implements StoredProcessTaskInterface {

  static final long serialVersionUID = 1L;

  private String storedProcessPath;

  public StoredProcessTask() {
  }

  public StoredProcessTask(String name, String description) {
    super(name, description);
  }

  public TaskType getType() {
    return TaskType.STORED_PROCESS;
  }

  public void addOutputParameter(String name) { getOutputParameters().add(name); }
  public String getStoredProcessPath() { return storedProcessPath; }
  public void setStoredProcessPath(String path) { storedProcessPath = path; }
}
