package com.ralnoro.modelmanager.ws.client.job.types;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): a Model Manager job: its name, SAS code, project, version, where its code and log are kept, and its status.
 */
public class MmJobDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String jobId;
  private String jobName;
  private String jobUuid;
  private String jobKey;
  private List<String> sasCodes;
  private String projectName;
  private String projectUuid;
  private String versionName;
  private String versionUuid;
  private String codeLocation;
  private String codeVersion;
  private String webDavID;
  private String webDavPath;
  private String logLocation;
  private String logVersion;
  private String outputLocation;
  private String outputVersion;
  private String status;
  private Date startDate;
  private Date endDate;
  private MmLogSummary logSummary;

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

  public String getJobUuid() {
    return jobUuid;
  }

  public void setJobUuid(String jobUuid) {
    this.jobUuid = jobUuid;
  }

  public String getJobKey() {
    return jobKey;
  }

  public void setJobKey(String jobKey) {
    this.jobKey = jobKey;
  }

  public List<String> getSASCodes() {
    return sasCodes;
  }

  public void setSASCodes(List<String> sasCodes) {
    this.sasCodes = sasCodes;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getProjectUuid() {
    return projectUuid;
  }

  public void setProjectUuid(String projectUuid) {
    this.projectUuid = projectUuid;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getVersionUuid() {
    return versionUuid;
  }

  public void setVersionUuid(String versionUuid) {
    this.versionUuid = versionUuid;
  }

  public String getCodeLocation() {
    return codeLocation;
  }

  public void setCodeLocation(String codeLocation) {
    this.codeLocation = codeLocation;
  }

  public String getCodeVersion() {
    return codeVersion;
  }

  public void setCodeVersion(String codeVersion) {
    this.codeVersion = codeVersion;
  }

  public String getWebDavID() {
    return webDavID;
  }

  public void setWebDavID(String webDavID) {
    this.webDavID = webDavID;
  }

  public String getWebDavPath() {
    return webDavPath;
  }

  public void setWebDavPath(String webDavPath) {
    this.webDavPath = webDavPath;
  }

  public String getLogLocation() {
    return logLocation;
  }

  public void setLogLocation(String logLocation) {
    this.logLocation = logLocation;
  }

  public String getLogVersion() {
    return logVersion;
  }

  public void setLogVersion(String logVersion) {
    this.logVersion = logVersion;
  }

  public String getOutputLocation() {
    return outputLocation;
  }

  public void setOutputLocation(String outputLocation) {
    this.outputLocation = outputLocation;
  }

  public String getOutputVersion() {
    return outputVersion;
  }

  public void setOutputVersion(String outputVersion) {
    this.outputVersion = outputVersion;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  /** The summary of the run's SAS log, or null. */
  public MmLogSummary getLogSummary() {
    return logSummary;
  }

  public void setLogSummary(MmLogSummary logSummary) {
    this.logSummary = logSummary;
  }
}
