package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;

/**
 * Stand-in for the maker's SAS log service type (not available): which lines of a task's log or
 * listing to read: from a 1-based start line, at most lineCount of them.
 */
public class LogListSegment implements Serializable {

  static final long serialVersionUID = 1L;

  private String taskID;
  private int startLine = 1;
  private int lineCount = Integer.MAX_VALUE;

  public String getTaskID() { return taskID; }
  public void setTaskID(String id) { taskID = id; }
  public int getStartLine() { return startLine; }
  public void setStartLine(int n) { startLine = n; }
  public int getLineCount() { return lineCount; }
  public void setLineCount(int n) { lineCount = n; }
}
