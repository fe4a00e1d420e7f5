package com.ralnoro.svcs.jobexecution.client;

import java.util.List;

/**
 * Stand-in for the maker's job execution client interface (not available): a task that runs
 * SAS code (lines).
 */
public interface SASTaskInterface extends TaskInterface {
  public List<String> getSASCode();
  public void setSASCode(List<String> lines);
}
