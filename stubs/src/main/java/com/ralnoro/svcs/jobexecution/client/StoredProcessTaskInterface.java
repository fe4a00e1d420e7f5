package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client interface (not available): a task that runs a
 * stored process.
 */
public interface StoredProcessTaskInterface extends TaskInterface, StoredProcessTaskMethodsInterface {
  /** Adds a name to the output parameters to return. */
  public void addOutputParameter(String name);
}
