package com.ralnoro.svcs.jobexecution.client;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the maker's job execution client data (not available): the status shared by jobs
 * and tasks: id, name, execution state and when each state was entered (a new status is
 * SUBMITTED; setting a state stamps its time; entering COMPLETED counts one more completed execution), whether it was restarted.
 */
public abstract class AbstractStatus implements Serializable, Cloneable {

  static final long serialVersionUID = 1L;

  private final String id;
  private final String name;
  private ExecutionState executionState;
  private Date submittedTime;
  private Date queuedTime;
  private Date startedTime;
  private Date completedTime;
  private int completedExecutions;
  private boolean restarted;

  /** A new status: submitted now. */
  protected AbstractStatus(String id, String name) {
    this.id = id;
    this.name = name;
    setExecutionState(ExecutionState.SUBMITTED);
  }

  public String getId() { return id; }
  public String getName() { return name; }
  public ExecutionState getExecutionState() { return executionState; }

  public synchronized void setExecutionState(ExecutionState state) {
    Date now = new Date();
    if (state == ExecutionState.SUBMITTED) {
      submittedTime = now;
    } else if (state == ExecutionState.QUEUED) {
      queuedTime = now;
    } else if (state == ExecutionState.RUNNING) {
      startedTime = now;
    } else if (state == ExecutionState.COMPLETED && executionState != ExecutionState.COMPLETED) {
      completedTime = now;
      completedExecutions++;
    }
    executionState = state;
  }

  /** Sets the state without stamping a time (to restore a stored status). */
  protected void setState(ExecutionState state) {
    executionState = state;
  }

  public boolean isSubmitted() { return executionState == ExecutionState.SUBMITTED; }
  public boolean isQueued() { return executionState == ExecutionState.QUEUED; }
  public boolean isRunning() { return executionState == ExecutionState.RUNNING; }
  public boolean isCompleted() { return executionState == ExecutionState.COMPLETED; }
  public Date getSubmittedTime() { return submittedTime; }
  public void setSubmittedTime(Date d) { submittedTime = d; }
  public Date getQueuedTime() { return queuedTime; }
  public void setQueuedTime(Date d) { queuedTime = d; }
  public Date getStartedTime() { return startedTime; }
  public void setStartedTime(Date d) { startedTime = d; }
  public Date getCompletedTime() { return completedTime; }
  public void setCompletedTime(Date d) { completedTime = d; }
  public int getCompletedExecutions() { return completedExecutions; }
  public void setCompletedExecutions(int n) { completedExecutions = n; }
  public boolean isRestarted() { return restarted; }
  public void setRestarted(boolean restarted) { this.restarted = restarted; }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public String toString() {
    return name + " (" + id + "): " + executionState;
  }
}
