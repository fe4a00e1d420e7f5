package com.ralnoro.workflow.framework.client;

import java.util.Set;

/**
 * Stand-in for the maker's workflow client (not available): the workflow definitions.
 */
public interface WorkflowDefinitionService {

  public Set<ProcessDefinitionInfo> getWorkflowDefinitions(QueryOptions options) throws WorkflowServiceException;
}
