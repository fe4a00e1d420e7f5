package com.ralnoro.modelmanager.ws.client.job.types;

import java.util.Date;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the status of a submitted Model Manager job.
 */
public class MmJobStatus implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String jobId;
  private String jobName;
  private String jobStatus;
  private Date startDate;
  private Date endDate;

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

  public String getJobStatus() {
    return jobStatus;
  }

  public void setJobStatus(String jobStatus) {
    this.jobStatus = jobStatus;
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
}
