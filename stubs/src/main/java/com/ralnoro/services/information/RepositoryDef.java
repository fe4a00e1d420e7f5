package com.ralnoro.services.information;

/**
 * Stand-in for the maker's information services (not available): the definition of a repository
 * that objects may be published to: its name, host and port.
 */
public class RepositoryDef implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final String host;
  private final int port;

  public RepositoryDef(String name, String host, int port) {
    this.name = name;
    this.host = host;
    this.port = port;
  }

  public String getName() {
    return name;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }
}
