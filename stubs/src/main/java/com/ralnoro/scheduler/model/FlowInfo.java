/*
 * A plain serializable bean of a flow's fields. The jobs list starts empty and is returned as the
 * live list, so callers' changes show in the flow.
 */
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's scheduling model (not available): a flow of deployed jobs on a
 * scheduling server: id, name, folder, jobs, trigger event, whether it runs exclusively, and
 * whether it is scheduled.
 */
public class FlowInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String id;
  private String name;
  private SchedulerServerInfo scheduler;
  private SASFolder folder;
  private List<JobInfo> jobs = new ArrayList<JobInfo>();
  private TriggerEventInfo triggerEvent;
  private boolean exclusive;
  private boolean scheduled;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public SchedulerServerInfo getScheduler() {
    return scheduler;
  }

  public void setScheduler(SchedulerServerInfo scheduler) {
    this.scheduler = scheduler;
  }

  public SASFolder getFolder() {
    return folder;
  }

  public void setFolder(SASFolder folder) {
    this.folder = folder;
  }

  public List<JobInfo> getJobs() {
    return jobs;
  }

  public void setJobs(List<JobInfo> jobs) {
    this.jobs = jobs;
  }

  public TriggerEventInfo getTriggerEvent() {
    return triggerEvent;
  }

  public void setTriggerEvent(TriggerEventInfo triggerEvent) {
    this.triggerEvent = triggerEvent;
  }

  public boolean isExclusive() {
    return exclusive;
  }

  public void setExclusive(boolean exclusive) {
    this.exclusive = exclusive;
  }

  public boolean isScheduled() {
    return scheduled;
  }

  public void setScheduled(boolean scheduled) {
    this.scheduled = scheduled;
  }
}
