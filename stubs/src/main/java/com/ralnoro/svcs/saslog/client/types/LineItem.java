package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;

/**
 * Stand-in for the maker's SAS log service type (not available): a numbered line of a SAS
 * listing, with its carriage control.
 */
public class LineItem implements Serializable {

  static final long serialVersionUID = 1L;

  private String line;
  private int lineNumber;
  private String carriageControl;

  public String getLine() { return line; }
  public void setLine(String line) { this.line = line; }
  public int getLineNumber() { return lineNumber; }
  public void setLineNumber(int n) { lineNumber = n; }
  public String getCarriageControl() { return carriageControl; }
  public void setCarriageControl(String c) { carriageControl = c; }

  public String toString() {
    return lineNumber + ": " + line;
  }
}
