package com.ralnoro.svcs.server.client;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the maker's server status client data (not available): a session on a server:
 * its id, owner, inactive time (seconds) and its properties.
 */
public class SessionInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String instanceId;
  private String owner;
  private Double inactiveTime;
  private Map properties;

  public String getInstanceId() { return instanceId; }
  public void setInstanceId(String instanceId) { this.instanceId = instanceId; }
  public String getOwner() { return owner; }
  public void setOwner(String owner) { this.owner = owner; }
  public Double getInactiveTime() { return inactiveTime; }
  public void setInactiveTime(Double inactiveTime) { this.inactiveTime = inactiveTime; }
  public Map getProperties() { return properties; }
  public void setProperties(Map properties) { this.properties = properties; }

  public String toString() {
    return instanceId + " (" + owner + ", inactive " + inactiveTime + "s)";
  }
}
