package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): what a work list shows of a task or
 * instance: its id, label and title.
 */
public class TaskInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String id;
  private final String label;
  private final String title;

  public TaskInfo(String id, String label, String title) {
    this.id = id;
    this.label = label;
    this.title = title;
  }

  public String getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public String getTitle() {
    return title;
  }
}
