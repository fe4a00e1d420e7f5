package com.ralnoro.services.information.metadata;

import java.util.List;

/**
 * Stand-in for the maker's logical server class (not available): a logical server (type
 * LogicalServer) with its class identifier and the definitions of its servers.
 */
public class LogicalServerObject extends SoftwareComponentObject implements LogicalServerInterface {

  static final long serialVersionUID = 1L;

  public LogicalServerObject() {
    super("LogicalServer");
  }

  public List<ServerInterface> getServers() {
    return partList("servers");
  }

  public void setServers(List<ServerInterface> servers) {
    setPartList("servers", servers);
  }
}
