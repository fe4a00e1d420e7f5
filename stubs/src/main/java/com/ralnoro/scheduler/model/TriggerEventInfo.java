package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): the event that starts a flow: a time
 * event on a scheduling server.
 */
public class TriggerEventInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private SchedulerServerInfo scheduler;
  private TimeEventDataBinding timeEventDataBinding;

  public SchedulerServerInfo getScheduler() {
    return scheduler;
  }

  public void setScheduler(SchedulerServerInfo scheduler) {
    this.scheduler = scheduler;
  }

  public TimeEventDataBinding getTimeEventDataBinding() {
    return timeEventDataBinding;
  }

  public void setTimeEventDataBinding(TimeEventDataBinding timeEventDataBinding) {
    this.timeEventDataBinding = timeEventDataBinding;
  }
}
