package com.ralnoro.svcs.server.client;

/**
 * Stand-in for the maker's launched server operation service interface (not available).
 */
public interface LaunchedServerOperationServiceInterface {
  public void stopLaunchedServer(String name, String instanceId);
  public void killLaunchedServer(String name, String instanceId);
  public void kill(String name, String instanceId);
  public void flushLaunchedServer(String name, String instanceId);
}
