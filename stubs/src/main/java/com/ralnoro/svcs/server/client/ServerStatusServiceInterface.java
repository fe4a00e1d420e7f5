package com.ralnoro.svcs.server.client;

import java.util.List;

/**
 * Stand-in for the maker's server status service interface (not available).
 */
public interface ServerStatusServiceInterface {
  /** DefinedServerInfo of every server definition. */
  public List getDefinedServers();
  /** ServerInfo of the named server on each host, or of each launched instance. */
  public List getStatus(String name);
  public ServerInfo getStatusByInstance(String name, String instanceId);
  /** LaunchedServerInfo of each launched instance of the named definition. */
  public List getLaunchedStatus(String name);
}
