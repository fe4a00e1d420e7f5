package com.ralnoro.modelmanager.ws.client.job.types;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the status of a submitted Model Manager job,
 * with its JES job, deployed job and flow, each task's log, listing and log summary, and whether
 * the job log table already holds this status.
 */
public class MmJobStatus implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String jobId;
  private String jobName;
  private String jobStatus;
  private Date startDate;
  private Date endDate;
  private MmJobInfo jesJobInfo;
  private MmJobInfo jfJobInfo;
  private MmJobInfo jfFlowInfo;
  private final List<StringList> taskLogs = new ArrayList<StringList>();
  private final List<StringList> taskResults = new ArrayList<StringList>();
  private final List<MmLogSummary> logSummary = new ArrayList<MmLogSummary>();
  private boolean jobLogUpdated;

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

  public MmJobInfo getJESJobInfo() {
    return jesJobInfo;
  }

  public void setJESJobInfo(MmJobInfo info) {
    this.jesJobInfo = info;
  }

  public MmJobInfo getJFJobInfo() {
    return jfJobInfo;
  }

  public void setJFJobInfo(MmJobInfo info) {
    this.jfJobInfo = info;
  }

  public MmJobInfo getJFFlowInfo() {
    return jfFlowInfo;
  }

  public void setJFFlowInfo(MmJobInfo info) {
    this.jfFlowInfo = info;
  }

  /** The tasks' SAS logs, in task order (a live list). */
  public List<StringList> getTaskLogs() {
    return taskLogs;
  }

  /** The tasks' listings, in task order (a live list). */
  public List<StringList> getTaskResults() {
    return taskResults;
  }

  /** The tasks' log summaries, in task order (a live list). */
  public List<MmLogSummary> getLogSummary() {
    return logSummary;
  }

  public boolean isJobLogUpdated() {
    return jobLogUpdated;
  }

  public void setJobLogUpdated(boolean updated) {
    this.jobLogUpdated = updated;
  }
}
