package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): a deployed job: id, name, the batch
 * server it runs on, the folder it is kept in and its arguments.
 */
public class JobInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String id;
  private String name;
  private BatchServerInfo batchServer;
  private SASFolder folder;
  private String arguments;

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

  public BatchServerInfo getBatchServer() {
    return batchServer;
  }

  public void setBatchServer(BatchServerInfo batchServer) {
    this.batchServer = batchServer;
  }

  public SASFolder getFolder() {
    return folder;
  }

  public void setFolder(SASFolder folder) {
    this.folder = folder;
  }

  public String getArguments() {
    return arguments;
  }

  public void setArguments(String arguments) {
    this.arguments = arguments;
  }
}
