package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;

/**
 * Stand-in for the maker's Model Manager server (not available): the outcome of one run of SAS
 * code.
 */
public class ExecutionResultsImpl implements ExecutionResults, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String log;
  private final boolean workspaceError;
  private boolean sessionOpen;

  public ExecutionResultsImpl(String log, boolean workspaceError) {
    this.log = log;
    this.workspaceError = workspaceError;
  }

  public String getSASLog() {
    return log;
  }

  /** Whether a log line starts with ERROR. */
  public boolean hasSASError() {
    for (String line : log.split("\n")) {
      if (line.startsWith("ERROR")) {
        return true;
      }
    }
    return false;
  }

  public boolean hasWorkspaceError() {
    return workspaceError;
  }

  /** Marks the run as one whose workspace session stays open until closeSession. */
  public void keepSession() {
    sessionOpen = true;
  }

  public boolean isSessionOpen() {
    return sessionOpen;
  }

  public void closeSession() {
    sessionOpen = false;
  }
}
