package com.ralnoro.svcs.server.client;

/**
 * Stand-in for the maker's metadata server operation service interface (not available).
 */
public interface MetadataServerOperationServiceInterface {
  public void pause(String name, String host, MetadataServerConstants.PauseOption pauseOption);
  public void flush(String name, String host);
  public void refresh(String name, String host);
}
