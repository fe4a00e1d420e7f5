package com.ralnoro.workflow.framework.client;

import java.util.Set;

/**
 * Stand-in for the maker's workflow client (not available): work lists.
 */
public interface WorkflowTaskQueryService {

  public Set<WorkListItem> getWorkList(WorkListQueryOptions options) throws WorkflowServiceException, DataFormatException;
}
