package com.ralnoro.svcs.jobexecution.client;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Stand-in for the maker's job execution client event (not available): what happened to a job
 * (execution: queued, started, completed; scheduling: triggered) and when.
 */
public class Event implements Serializable {

  static final long serialVersionUID = 1L;

  public static final String EVENT_NAME_EXECUTION = "JobExecution";
  public static final String EVENT_NAME_SCHEDULING = "JobScheduling";
  public static final String EVENT_ACTION_QUEUED = "Queued";
  public static final String EVENT_ACTION_STARTED = "Started";
  public static final String EVENT_ACTION_COMPLETED = "Completed";
  public static final String EVENT_ACTION_TRIGGERED = "Triggered";

  private String name;
  private String action;
  private Date time;
  private String jobId;
  private String jobName;
  private Set<String> jobKeywords;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getAction() { return action; }
  public void setAction(String action) { this.action = action; }
  public Date getTime() { return time; }
  public void setTime(Date time) { this.time = time; }
  public String getJobId() { return jobId; }
  public void setJobId(String jobId) { this.jobId = jobId; }
  public String getJobName() { return jobName; }
  public void setJobName(String jobName) { this.jobName = jobName; }
  public Set<String> getJobKeywords() { return jobKeywords; }
  public void setJobKeywords(Set<String> k) { jobKeywords = k; }

  public String toString() {
    return name + "/" + action + " " + jobName + " (" + jobId + ") at " + time;
  }
}
