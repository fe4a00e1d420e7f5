package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): the options of a work list query: as
 * QueryOptions, and whether to list the root instances (rootOnly) rather than their open tasks,
 * the root instance to look in (rootId), and data values the instances must hold.
 */
public class WorkListQueryOptions extends QueryOptions {

  static final long serialVersionUID = 1L;

  private boolean rootOnly;
  private String rootId;
  private TaskDataMap dataValues;

  public void setRootOnly(boolean rootOnly) {
    this.rootOnly = rootOnly;
  }

  public boolean isRootOnly() {
    return rootOnly;
  }

  public void setRootId(String rootId) {
    this.rootId = rootId;
  }

  public String getRootId() {
    return rootId;
  }

  public void setDataValues(TaskDataMap dataValues) {
    this.dataValues = dataValues;
  }

  public TaskDataMap getDataValues() {
    return dataValues;
  }
}
