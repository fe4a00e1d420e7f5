package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;

/**
 * Stand-in for the maker's SAS log service type (not available): the summary of a task's SAS
 * log: its SAS errors and warnings, application errors and messages, and how many log and
 * listing lines it had.
 */
public class SASLogSummary implements Serializable {

  static final long serialVersionUID = 1L;

  private String taskID;
  private LogLineItemList sasErrors = new LogLineItemList();
  private LogLineItemList sasWarnings = new LogLineItemList();
  private LogLineItemList applicationErrors = new LogLineItemList();
  private LogLineItemList applicationMessages = new LogLineItemList();
  private int numLogLines;
  private int numListingLines;

  public String getTaskID() { return taskID; }
  public void setTaskID(String id) { taskID = id; }
  public LogLineItemList getSASErrors() { return sasErrors; }
  public void setSASErrors(LogLineItemList l) { sasErrors = l; }
  public LogLineItemList getSASWarnings() { return sasWarnings; }
  public void setSASWarnings(LogLineItemList l) { sasWarnings = l; }
  public LogLineItemList getApplicationErrors() { return applicationErrors; }
  public void setApplicationErrors(LogLineItemList l) { applicationErrors = l; }
  public LogLineItemList getApplicationMessages() { return applicationMessages; }
  public void setApplicationMessages(LogLineItemList l) { applicationMessages = l; }
  public int getNumLogLines() { return numLogLines; }
  public void setNumLogLines(int n) { numLogLines = n; }
  public int getNumListingLines() { return numListingLines; }
  public void setNumListingLines(int n) { numListingLines = n; }

  public String toString() {
    return numLogLines + " log lines, " + numListingLines + " listing lines, errors " + sasErrors
        + ", warnings " + sasWarnings;
  }
}
