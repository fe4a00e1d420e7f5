package com.ralnoro.modelmanager.ws.client.job.types;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): a line of a SAS
 * log: the application that wrote it, its text and number.
 */
public class MmLogLineItem implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String applicationName;
  private String line;
  private int lineNumber;

  public String getApplicationName() {
    return applicationName;
  }

  public void setApplicationName(String applicationName) {
    this.applicationName = applicationName;
  }

  public String getLine() {
    return line;
  }

  public void setLine(String line) {
    this.line = line;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public void setLineNumber(int lineNumber) {
    this.lineNumber = lineNumber;
  }
}
