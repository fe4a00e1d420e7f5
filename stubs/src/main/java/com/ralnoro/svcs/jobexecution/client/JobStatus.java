package com.ralnoro.svcs.jobexecution.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's job execution client data (not available): the status of a job and
 * of each of its tasks.
 */
public class JobStatus extends AbstractStatus {

  static final long serialVersionUID = 1L;

  private List<TaskStatus> taskStatuses;

  public JobStatus(String id, String name, List<TaskStatus> taskStatuses) {
    super(id, name);
    this.taskStatuses = taskStatuses == null ? new ArrayList<TaskStatus>() : taskStatuses;
  }

  public List<TaskStatus> getTaskStatuses() {
    return taskStatuses;
  }

  public Object clone() {
    JobStatus c = (JobStatus) super.clone();
    c.taskStatuses = new ArrayList<TaskStatus>();
    for (TaskStatus t : taskStatuses) {
      c.taskStatuses.add((TaskStatus) t.clone());
    }
    return c;
  }

  public String toString() {
    return super.toString() + " " + taskStatuses;
  }
}
