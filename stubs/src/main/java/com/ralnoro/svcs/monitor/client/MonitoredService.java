package com.ralnoro.svcs.monitor.client;

import java.io.Serializable;

/**
 * Stand-in for the maker's monitor service client data (not available): one instance of a
 * service: the service's name and the URL the instance is reached at.
 */
public class MonitoredService implements Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final String url;

  public MonitoredService(String name, String url) {
    this.name = name;
    this.url = url;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public String toString() {
    return name + " at " + url;
  }
}
