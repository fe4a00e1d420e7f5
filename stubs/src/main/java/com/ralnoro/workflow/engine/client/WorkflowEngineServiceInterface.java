package com.ralnoro.workflow.engine.client;

import com.ralnoro.workflow.engine.WorkflowObjects;
import com.ralnoro.workflow.framework.client.WorkflowServiceException;

/**
 * Stand-in for the maker's workflow engine client (not available): queries of the engine's
 * processes.
 */
public interface WorkflowEngineServiceInterface {

  public WorkflowObjects query(QueryCriteria criteria, WorkflowContext context) throws WorkflowServiceException;
}
