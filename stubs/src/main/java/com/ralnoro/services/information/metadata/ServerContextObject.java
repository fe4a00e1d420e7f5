package com.ralnoro.services.information.metadata;

import java.util.List;

/**
 * Stand-in for the maker's server context class (not available): an application server context
 * (type ServerContext) and its logical servers.
 */
public class ServerContextObject extends SoftwareComponentObject implements ServerContextInterface {

  static final long serialVersionUID = 1L;

  public ServerContextObject() {
    super("ServerContext");
  }

  public List getServers() {
    return partList("servers");
  }

  public void setServers(List servers) {
    setPartList("servers", servers);
  }
}
