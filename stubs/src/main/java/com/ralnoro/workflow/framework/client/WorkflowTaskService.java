package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): the details of tasks and instances,
 * and changes to an instance's data objects.
 */
public interface WorkflowTaskService {

  /** The task (or root instance) with the id. */
  public Task getDetails(String id) throws WorkflowServiceException;

  /** Sets the data objects of the instance (or of a task's instance) with the id. */
  public void setDataObjects(String id, TaskDataMap values) throws WorkflowServiceException, DataFormatException;
}
