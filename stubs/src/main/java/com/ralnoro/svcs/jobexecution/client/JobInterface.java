package com.ralnoro.svcs.jobexecution.client;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the maker's job execution client interface (not available): a job: named tasks
 * run in order, its execution type and priority, keywords, time limits (milliseconds, 0 for
 * none) for the job and for each task, whether its tasks share one connection (under a
 * connection key), and how many history records a scheduled job keeps per task.
 */
public interface JobInterface extends java.io.Serializable {
  public String getName();
  public void setName(String name);
  public String getDescription();
  public void setDescription(String description);
  public List<TaskInterface> getTasks();
  public List<TaskInterface> getTasks(TaskType type);
  public TaskInterface getTask(String name);
  public void addTask(TaskInterface task);
  public JobExecutionType getExecutionType();
  public void setExecutionType(JobExecutionType type);
  public JobPriorityType getPriorityType();
  public void setPriorityType(JobPriorityType priority);
  public Set<String> getKeywords();
  public void setKeywords(Set<String> keywords);
  public long getMaxQueuedTime();
  public void setMaxQueuedTime(long millis);
  public long getMaxExecutionTime();
  public void setMaxExecutionTime(long millis);
  public long getMaxQueuedTimeForTasks();
  public void setMaxQueuedTimeForTasks(long millis);
  public long getMaxExecutionTimeForTasks();
  public void setMaxExecutionTimeForTasks(long millis);
  public boolean isReusingConnections();
  public void setReusingConnections(boolean b);
  public String getConnectionKey();
  public void setConnectionKey(String key);
  public int getNumHistoryRecordsForScheduledTasks();
  public void setNumHistoryRecordsForScheduledTasks(int n);
}
