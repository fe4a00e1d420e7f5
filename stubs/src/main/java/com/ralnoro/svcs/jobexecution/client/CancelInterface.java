package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client interface (not available): something that can
 * be cancelled.
 */
public interface CancelInterface {
  public void cancel() throws JobException;
}
