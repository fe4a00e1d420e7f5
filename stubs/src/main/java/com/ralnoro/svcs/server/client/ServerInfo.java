package com.ralnoro.svcs.server.client;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's server status client data (not available): the status of one running
 * server: names, host, version, process, start time, state, every attribute read from it, and
 * its clients and sessions.
 */
public class ServerInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private String host;
  private String logicalServerName;
  private String version;
  private String processOwner;
  private long processId;
  private String startTime;
  private long startDateTime;
  private String state;
  private Map properties;
  private List clients;
  private List sessions;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getHost() { return host; }
  public void setHost(String host) { this.host = host; }
  public String getLogicalServerName() { return logicalServerName; }
  public void setLogicalServerName(String logicalServerName) { this.logicalServerName = logicalServerName; }
  public String getVersion() { return version; }
  public void setVersion(String version) { this.version = version; }
  public String getProcessOwner() { return processOwner; }
  public void setProcessOwner(String processOwner) { this.processOwner = processOwner; }
  public long getProcessId() { return processId; }
  public void setProcessId(long processId) { this.processId = processId; }
  public String getStartTime() { return startTime; }
  public void setStartTime(String startTime) { this.startTime = startTime; }
  public long getStartDateTime() { return startDateTime; }
  public void setStartDateTime(long startDateTime) { this.startDateTime = startDateTime; }
  public String getState() { return state; }
  public void setState(String state) { this.state = state; }
  public Map getProperties() { return properties; }
  public void setProperties(Map properties) { this.properties = properties; }
  public List getClients() { return clients; }
  public void setClients(List clients) { this.clients = clients; }
  public List getSessions() { return sessions; }
  public void setSessions(List sessions) { this.sessions = sessions; }

  public String toString() {
    return name + " on " + host + ": " + state + " (version " + version + ", pid " + processId
        + ", up since " + startTime + ", clients " + clients + ", sessions " + sessions + ")";
  }
}
