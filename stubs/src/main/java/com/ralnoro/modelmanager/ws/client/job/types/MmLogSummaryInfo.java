package com.ralnoro.modelmanager.ws.client.job.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the application
 * errors and messages, SAS errors and warnings of a task's SAS log (null when there are none of a
 * kind).
 */
public class MmLogSummaryInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String taskId;
  private MmLogLineItemList applicationErrors;
  private MmLogLineItemList applicationMessages;
  private MmLogLineItemList SASErrors;
  private MmLogLineItemList SASWarnings;

  public String getTaskId() {
    return taskId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public MmLogLineItemList getApplicationErrors() {
    return applicationErrors;
  }

  public void setApplicationErrors(MmLogLineItemList applicationErrors) {
    this.applicationErrors = applicationErrors;
  }

  public MmLogLineItemList getApplicationMessages() {
    return applicationMessages;
  }

  public void setApplicationMessages(MmLogLineItemList applicationMessages) {
    this.applicationMessages = applicationMessages;
  }

  public MmLogLineItemList getSASErrors() {
    return SASErrors;
  }

  public void setSASErrors(MmLogLineItemList SASErrors) {
    this.SASErrors = SASErrors;
  }

  public MmLogLineItemList getSASWarnings() {
    return SASWarnings;
  }

  public void setSASWarnings(MmLogLineItemList SASWarnings) {
    this.SASWarnings = SASWarnings;
  }
}
