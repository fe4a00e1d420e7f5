package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): an item of a work list.
 */
public class WorkListItem implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final TaskInfo task;

  public WorkListItem(TaskInfo task) {
    this.task = task;
  }

  public TaskInfo getTask() {
    return task;
  }
}
