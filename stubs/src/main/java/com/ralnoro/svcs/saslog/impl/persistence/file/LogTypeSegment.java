package com.ralnoro.svcs.saslog.impl.persistence.file;

import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;

/**
 * Stand-in for the maker's SAS log persistence type (not available): a segment of the log lines
 * of one message type.
 */
public class LogTypeSegment extends LogListSegment {

  static final long serialVersionUID = 1L;

  private LogMessageTypeEnum messageType;

  public LogMessageTypeEnum getMessageType() { return messageType; }
  public void setMessageType(LogMessageTypeEnum t) { messageType = t; }
}
