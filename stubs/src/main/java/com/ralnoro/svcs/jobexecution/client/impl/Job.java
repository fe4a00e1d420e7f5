/*
 * Holds a job's name, description, tasks, execution and priority types, keywords, time limits and
 * connection settings in plain fields. Tasks can be looked up by type or by name. A new job starts
 * as IMMEDIATE with NORMAL priority.
 */
package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the maker's job execution client job (not available): see JobInterface. New jobs
 * run immediately with normal priority.
 */
public class Job implements JobInterface {

  static final long serialVersionUID = 1L;

  private String name;
  private String description;
  private List<TaskInterface> tasks = new ArrayList<TaskInterface>();
  private JobExecutionType executionType = JobExecutionType.IMMEDIATE;
  private JobPriorityType priorityType = JobPriorityType.NORMAL;
  private Set<String> keywords = new LinkedHashSet<String>();
  private long maxQueuedTime;
  private long maxExecutionTime;
  private long maxQueuedTimeForTasks;
  private long maxExecutionTimeForTasks;
  private boolean reusingConnections;
  private String connectionKey;
  private int numHistoryRecordsForScheduledTasks;

  public Job() {
  }

  public Job(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String d) { description = d; }
  public List<TaskInterface> getTasks() { return tasks; }

  public void setTasks(List<? extends TaskInterface> t) {
    tasks = new ArrayList<TaskInterface>();
    if (t != null) {
      tasks.addAll(t);
    }
  }

  public List<TaskInterface> getTasks(TaskType type) {
    List<TaskInterface> l = new ArrayList<TaskInterface>();
    for (TaskInterface t : tasks) {
      if (t.getType() == type) {
        l.add(t);
      }
    }
    return l;
  }

  public TaskInterface getTask(String name) {
    for (TaskInterface t : tasks) {
      if (t.getName() != null && t.getName().equals(name)) {
        return t;
      }
    }
    return null;
  }

  public void addTask(TaskInterface task) { tasks.add(task); }
  public JobExecutionType getExecutionType() { return executionType; }
  public void setExecutionType(JobExecutionType t) { executionType = t; }
  public JobPriorityType getPriorityType() { return priorityType; }
  public void setPriorityType(JobPriorityType p) { priorityType = p; }
  public Set<String> getKeywords() { return keywords; }
  public void setKeywords(Set<String> k) { keywords = k == null ? new LinkedHashSet<String>() : k; }
  public void addKeyword(String k) { keywords.add(k); }
  public long getMaxQueuedTime() { return maxQueuedTime; }
  public void setMaxQueuedTime(long t) { maxQueuedTime = t; }
  public long getMaxExecutionTime() { return maxExecutionTime; }
  public void setMaxExecutionTime(long t) { maxExecutionTime = t; }
  public long getMaxQueuedTimeForTasks() { return maxQueuedTimeForTasks; }
  public void setMaxQueuedTimeForTasks(long t) { maxQueuedTimeForTasks = t; }
  public long getMaxExecutionTimeForTasks() { return maxExecutionTimeForTasks; }
  public void setMaxExecutionTimeForTasks(long t) { maxExecutionTimeForTasks = t; }
  public boolean isReusingConnections() { return reusingConnections; }
  public void setReusingConnections(boolean b) { reusingConnections = b; }
  public String getConnectionKey() { return connectionKey; }
  public void setConnectionKey(String k) { connectionKey = k; }
  public int getNumHistoryRecordsForScheduledTasks() { return numHistoryRecordsForScheduledTasks; }
  public void setNumHistoryRecordsForScheduledTasks(int n) { numHistoryRecordsForScheduledTasks = n; }

  public String toString() {
    return "job " + name + " " + tasks;
  }
}
