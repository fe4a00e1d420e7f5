package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): a scheduling server: its name, type,
 * host and port, and the connection id a user connected with (null when not connected).
 */
public class SchedulerServerInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String id;
  private String name;
  private int type;
  private String host;
  private int port;
  private String connectionId;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getConnectionId() {
    return connectionId;
  }

  public void setConnectionId(String connectionId) {
    this.connectionId = connectionId;
  }

  /** A copy of the server, connected with the connection id. */
  public SchedulerServerInfo connected(String id) {
    SchedulerServerInfo s = new SchedulerServerInfo();
    s.id = this.id;
    s.name = name;
    s.type = type;
    s.host = host;
    s.port = port;
    s.connectionId = id;
    return s;
  }
}
