package com.ralnoro.svcs.server.client;

import java.util.List;

/**
 * Stand-in for the maker's server status client data (not available): the status of an object
 * spawner, with its server counters and the servers it launched or abandoned.
 */
public class SpawnerInfo extends ServerInfo {

  static final long serialVersionUID = 1L;

  private Integer currentServersCount;
  private Integer failedServersCount;
  private Integer abandonedServersCount;
  private Integer totalServersCount;
  private List launchedServers;
  private List abandonedServers;

  public Integer getCurrentServersCount() { return currentServersCount; }
  public void setCurrentServersCount(Integer n) { currentServersCount = n; }
  public Integer getFailedServersCount() { return failedServersCount; }
  public void setFailedServersCount(Integer n) { failedServersCount = n; }
  public Integer getAbandonedServersCount() { return abandonedServersCount; }
  public void setAbandonedServersCount(Integer n) { abandonedServersCount = n; }
  public Integer getTotalServersCount() { return totalServersCount; }
  public void setTotalServersCount(Integer n) { totalServersCount = n; }
  public List getLaunchedServers() { return launchedServers; }
  public void setLaunchedServers(List l) { launchedServers = l; }
  public List getAbandonedServers() { return abandonedServers; }
  public void setAbandonedServers(List l) { abandonedServers = l; }

  public String toString() {
    return super.toString() + " launched " + launchedServers + " (current " + currentServersCount
        + ", total " + totalServersCount + ")";
  }
}
