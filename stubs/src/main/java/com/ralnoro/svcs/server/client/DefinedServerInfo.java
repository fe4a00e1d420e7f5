package com.ralnoro.svcs.server.client;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Stand-in for the maker's server status client data (not available): a server definition known
 * to the server factory: name, type, hosts, port and logical server.
 */
public class DefinedServerInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private int type;
  private String[] hosts;
  private int port;
  private String logicalServerName;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public int getType() { return type; }
  public void setType(int type) { this.type = type; }
  public String[] getHosts() { return hosts; }
  public void setHosts(String[] hosts) { this.hosts = hosts; }
  public int getPort() { return port; }
  public void setPort(int port) { this.port = port; }
  public String getLogicalServerName() { return logicalServerName; }
  public void setLogicalServerName(String n) { logicalServerName = n; }

  public String toString() {
    return name + " (type " + type + ", " + Arrays.toString(hosts) + ":" + port + ", " + logicalServerName + ")";
  }
}
