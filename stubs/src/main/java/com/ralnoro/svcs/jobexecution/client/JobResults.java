package com.ralnoro.svcs.jobexecution.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's job execution client data (not available): the results of each task
 * of a job.
 */
public class JobResults implements Serializable, Cloneable {

  static final long serialVersionUID = 1L;

  private final String id;
  private final String name;
  private List<TaskResults> taskResults;

  public JobResults(String id, String name, List<TaskResults> taskResults) {
    this.id = id;
    this.name = name;
    this.taskResults = taskResults == null ? new ArrayList<TaskResults>() : taskResults;
  }

  public String getId() { return id; }
  public String getName() { return name; }
  public List<TaskResults> getTaskResults() { return taskResults; }

  /** A copy whose task results are copies too. */
  public Object clone() throws CloneNotSupportedException {
    JobResults c = (JobResults) super.clone();
    c.taskResults = new ArrayList<TaskResults>();
    for (TaskResults t : taskResults) {
      c.taskResults.add((TaskResults) t.clone());
    }
    return c;
  }

  public String toString() {
    return name + " (" + id + "): " + taskResults;
  }
}
