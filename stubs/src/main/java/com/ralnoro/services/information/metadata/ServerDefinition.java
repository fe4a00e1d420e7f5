package com.ralnoro.services.information.metadata;

import java.util.List;

/**
 * Stand-in for the maker's server definition class (not available): a server component (type
 * ServerComponent) of the metadata server: host (attribute HostName), TCP port (Port), class
 * identifier, authentication domains, properties, the servers that use it (for a launched server,
 * its object spawners) and its software trees (a MachineGroup folder lists the hosts of the
 * server's machines).
 */
public class ServerDefinition extends SoftwareComponentObject implements ServerInterface {

  static final long serialVersionUID = 1L;

  public ServerDefinition() {
    super("ServerComponent");
  }

  public String getHost() {
    return entity.attributes.get("HostName");
  }

  public void setHost(String host) {
    entity.attributes.put("HostName", host);
  }

  public int getTcpPort() {
    String port = entity.attributes.get("Port");
    return port == null ? 0 : Integer.parseInt(port);
  }

  public void setTcpPort(int port) {
    entity.attributes.put("Port", String.valueOf(port));
  }

  public List getDomains() {
    return partList("domains");
  }

  public void setDomains(List domains) {
    setPartList("domains", domains);
  }

  public List<ServerInterface> getServers() {
    return partList("servers");
  }

  public void setServers(List<ServerInterface> servers) {
    setPartList("servers", servers);
  }

  public List getProperties() {
    return partList("properties");
  }

  public void setProperties(List properties) {
    setPartList("properties", properties);
  }
}
