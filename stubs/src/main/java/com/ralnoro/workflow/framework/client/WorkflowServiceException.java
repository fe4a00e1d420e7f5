package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): a workflow service request failed.
 */
public class WorkflowServiceException extends Exception {

  static final long serialVersionUID = 1L;

  public WorkflowServiceException(String message) {
    super(message);
  }
}
