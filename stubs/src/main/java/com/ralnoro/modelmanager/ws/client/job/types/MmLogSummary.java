package com.ralnoro.modelmanager.ws.client.job.types;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): whether a
 * task's SAS log had application errors, application messages, SAS errors or SAS warnings.
 */
public class MmLogSummary implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private boolean applicationErrors;
  private boolean applicationMessages;
  private boolean SASErrors;
  private boolean SASWarnings;

  public boolean isApplicationErrors() {
    return applicationErrors;
  }

  public void setApplicationErrors(boolean applicationErrors) {
    this.applicationErrors = applicationErrors;
  }

  public boolean isApplicationMessages() {
    return applicationMessages;
  }

  public void setApplicationMessages(boolean applicationMessages) {
    this.applicationMessages = applicationMessages;
  }

  public boolean isSASErrors() {
    return SASErrors;
  }

  public void setSASErrors(boolean SASErrors) {
    this.SASErrors = SASErrors;
  }

  public boolean isSASWarnings() {
    return SASWarnings;
  }

  public void setSASWarnings(boolean SASWarnings) {
    this.SASWarnings = SASWarnings;
  }
}
