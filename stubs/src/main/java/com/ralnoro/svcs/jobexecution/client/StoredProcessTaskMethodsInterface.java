package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client interface (not available): the stored process a
 * task runs, by its metadata path.
 */
public interface StoredProcessTaskMethodsInterface {
  public String getStoredProcessPath();
  public void setStoredProcessPath(String path);
}
