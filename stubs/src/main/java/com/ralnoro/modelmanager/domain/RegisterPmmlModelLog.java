package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): the log of registering a PMML model.
 */
public class RegisterPmmlModelLog implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public RegisterPmmlModelLog() {
  }

  public RegisterPmmlModelLog(String log, boolean sasError, boolean workspaceError, String modelUrl) {
    this.log = log;
    this.sasError = sasError;
    this.workspaceError = workspaceError;
    this.modelUrl = modelUrl;
  }

  private String log;
  private boolean sasError;
  private boolean workspaceError;
  private String modelUrl;

  public String getLog() {
    return log;
  }

  public void setLog(String log) {
    this.log = log;
  }

  public boolean isSasError() {
    return sasError;
  }

  public void setSasError(boolean sasError) {
    this.sasError = sasError;
  }

  public boolean isWorkspaceError() {
    return workspaceError;
  }

  public void setWorkspaceError(boolean workspaceError) {
    this.workspaceError = workspaceError;
  }

  public String getModelUrl() {
    return modelUrl;
  }

  public void setModelUrl(String modelUrl) {
    this.modelUrl = modelUrl;
  }
}
