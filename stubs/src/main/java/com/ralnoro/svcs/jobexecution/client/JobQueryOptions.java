package com.ralnoro.svcs.jobexecution.client;

import java.io.Serializable;
import java.util.Set;

/**
 * Stand-in for the maker's job execution client data (not available): which jobs a listing
 * returns: by execution state, execution type and keywords (all of them, or any when ORed); an
 * unset option does not restrict.
 */
public class JobQueryOptions implements Serializable {

  static final long serialVersionUID = 1L;

  private ExecutionState executionState;
  private JobExecutionType executionType;
  private Set<String> keywords = new java.util.LinkedHashSet<String>();
  private boolean keywordsORed;

  public ExecutionState getExecutionState() { return executionState; }
  public void setExecutionState(ExecutionState s) { executionState = s; }
  public JobExecutionType getExecutionType() { return executionType; }
  public void setExecutionType(JobExecutionType t) { executionType = t; }
  public Set<String> getKeywords() { return keywords; }
  public void setKeywords(Set<String> k) { keywords = k; }
  public boolean isKeywordsORed() { return keywordsORed; }
  public void setKeywordsORed(boolean ored) { keywordsORed = ored; }
}
