package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): the log of a run of SAS
 * code and whether the code or the workspace server failed.
 */
public class ExecutionLog implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String log;
  private final boolean sasError;
  private final boolean workspaceError;

  public ExecutionLog(String log, boolean sasError, boolean workspaceError) {
    this.log = log;
    this.sasError = sasError;
    this.workspaceError = workspaceError;
  }

  public ExecutionLog(String log, boolean error) {
    this(log, error, error);
  }

  public String getLog() {
    return log;
  }

  public boolean hasSASError() {
    return sasError;
  }

  public boolean hasWorkspaceError() {
    return workspaceError;
  }
}
