package com.ralnoro.svcs.server.client;

/**
 * Stand-in for the maker's server operation service interface (not available): operations on a
 * named server on a host, on one of its sessions, or on a custom logical server (cluster).
 */
public interface ServerOperationServiceInterface {
  public void stop(String name, String host);
  public void pause(String name, String host);
  public void resume(String name, String host);
  public void quiesce(String name, String host);
  public void stopSession(String name, String instanceId);
  public void stopCluster(String name);
  public void pauseCluster(String name);
  public void resumeCluster(String name);
  public void quiesceCluster(String name);
}
