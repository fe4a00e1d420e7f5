package com.ralnoro.svcs.server.client;

import java.io.Serializable;

/**
 * Stand-in for the maker's server status client data (not available): a client connected to a
 * server: its host, its user and when it connected (as text and as milliseconds).
 */
public class ClientInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String host;
  private String user;
  private String enterTime;
  private long enterDateTime;

  public String getHost() { return host; }
  public void setHost(String host) { this.host = host; }
  public String getUser() { return user; }
  public void setUser(String user) { this.user = user; }
  public String getEnterTime() { return enterTime; }
  public void setEnterTime(String enterTime) { this.enterTime = enterTime; }
  public long getEnterDateTime() { return enterDateTime; }
  public void setEnterDateTime(long enterDateTime) { this.enterDateTime = enterDateTime; }

  public String toString() {
    return user + "@" + host + " since " + enterTime;
  }
}
