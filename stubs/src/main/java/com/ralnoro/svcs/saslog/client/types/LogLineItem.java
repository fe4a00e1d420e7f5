package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the maker's SAS log service type (not available): a numbered line of a SAS log,
 * with its line type, message type and, for application messages, the application.
 */
public class LogLineItem extends LineItem {

  static final long serialVersionUID = 1L;

  private String lineType;
  private LogMessageTypeEnum messageType = LogMessageTypeEnum.NORMAL;
  private String applicationName;

  public String getLineType() { return lineType; }
  public void setLineType(String t) { lineType = t; }
  public LogMessageTypeEnum getMessageType() { return messageType; }
  public void setMessageType(LogMessageTypeEnum t) { messageType = t; }
  public String getApplicationName() { return applicationName; }
  public void setApplicationName(String n) { applicationName = n; }
}
