package com.ralnoro.svcs.monitor.client;

import java.util.List;

/**
 * Stand-in for the maker's monitor service interface (not available): the running instances of
 * the services of a cluster.
 */
public interface MonitorServiceInterface {
  /** MonitoredService of every instance of every service. */
  public List getAllServices();
  /** MonitoredService of each instance of the named service. */
  public List getServices(String name);
}
