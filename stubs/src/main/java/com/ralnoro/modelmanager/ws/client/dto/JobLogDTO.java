package com.ralnoro.modelmanager.ws.client.dto;

import java.util.Date;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): one run of a
 * Model Manager job as the job log table keeps it: its row id, the job, when it started and
 * stopped, its status, where its log and output were written (location, revision, WebDAV id), and
 * whether its log had application errors or messages, SAS errors or warnings.
 */
public class JobLogDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private long id;
  private String jobId;
  private String jobName;
  private Date startTime;
  private Date stopTime;
  private String status;
  private String logLocation;
  private String logRevision;
  private String logWebDavId;
  private String outputLocation;
  private String outputRevision;
  private String outputWebDavId;
  private boolean appError;
  private boolean appMessage;
  private boolean sasError;
  private boolean sasWarning;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getJobId() {
    return jobId;
  }

  public void setJobId(String jobId) {
    this.jobId = jobId;
  }

  public String getJobName() {
    return jobName;
  }

  public void setJobName(String jobName) {
    this.jobName = jobName;
  }

  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public Date getStopTime() {
    return stopTime;
  }

  public void setStopTime(Date stopTime) {
    this.stopTime = stopTime;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getLogLocation() {
    return logLocation;
  }

  public void setLogLocation(String logLocation) {
    this.logLocation = logLocation;
  }

  public String getLogRevision() {
    return logRevision;
  }

  public void setLogRevision(String logRevision) {
    this.logRevision = logRevision;
  }

  public String getLogWebDavId() {
    return logWebDavId;
  }

  public void setLogWebDavId(String logWebDavId) {
    this.logWebDavId = logWebDavId;
  }

  public String getOutputLocation() {
    return outputLocation;
  }

  public void setOutputLocation(String outputLocation) {
    this.outputLocation = outputLocation;
  }

  public String getOutputRevision() {
    return outputRevision;
  }

  public void setOutputRevision(String outputRevision) {
    this.outputRevision = outputRevision;
  }

  public String getOutputWebDavId() {
    return outputWebDavId;
  }

  public void setOutputWebDavId(String outputWebDavId) {
    this.outputWebDavId = outputWebDavId;
  }

  public boolean isAppError() {
    return appError;
  }

  public void setAppError(boolean appError) {
    this.appError = appError;
  }

  public boolean isAppMessage() {
    return appMessage;
  }

  public void setAppMessage(boolean appMessage) {
    this.appMessage = appMessage;
  }

  public boolean isSasError() {
    return sasError;
  }

  public void setSasError(boolean sasError) {
    this.sasError = sasError;
  }

  public boolean isSasWarning() {
    return sasWarning;
  }

  public void setSasWarning(boolean sasWarning) {
    this.sasWarning = sasWarning;
  }
}
