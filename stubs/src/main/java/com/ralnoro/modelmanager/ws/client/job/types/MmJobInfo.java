package com.ralnoro.modelmanager.ws.client.job.types;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): a job, deployed
 * job or flow of a Model Manager job: id, name, folder path, the server it runs on, its trigger
 * and status.
 */
public class MmJobInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String id;
  private String name;
  private String path;
  private String serverName;
  private String triggerDisplay;
  private String status;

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

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public String getTriggerDisplay() {
    return triggerDisplay;
  }

  public void setTriggerDisplay(String triggerDisplay) {
    this.triggerDisplay = triggerDisplay;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
