package com.ralnoro.svcs.server.client;

import java.io.Serializable;

/**
 * Stand-in for the maker's server status client data (not available): a server an object
 * spawner launched: its definition name, type, instance id, logical server and process owner.
 */
public class LaunchedServerInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private int type;
  private String instanceId;
  private String logicalServerName;
  private String processOwner;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public int getType() { return type; }
  public void setType(int type) { this.type = type; }
  public String getInstanceId() { return instanceId; }
  public void setInstanceId(String instanceId) { this.instanceId = instanceId; }
  public String getLogicalServerName() { return logicalServerName; }
  public void setLogicalServerName(String n) { logicalServerName = n; }
  public String getProcessOwner() { return processOwner; }
  public void setProcessOwner(String processOwner) { this.processOwner = processOwner; }

  public String toString() {
    return name + "#" + instanceId + " (" + processOwner + ")";
  }
}
