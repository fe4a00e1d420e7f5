package com.ralnoro.svcs.jobexecution.client;

import java.util.Set;

/**
 * Stand-in for the maker's job definition service interface (not available): store, change and
 * remove job and task definitions in metadata folders.
 */
public interface JobDefinitionServiceInterface {
  public String addJob(JobInterface job, String folderPath) throws JobDefinitionException;
  public void updateJob(JobInterface job, String folderPath) throws JobDefinitionException;
  public void removeJob(String jobPath) throws JobDefinitionException;
  public String addTask(TaskInterface task, String folderPath) throws JobDefinitionException;
  public void updateTask(TaskInterface task, String folderPath) throws JobDefinitionException;
  public void removeTask(String taskPath) throws JobDefinitionException;
  public Set<String> getJobsContainingTask(String taskPath) throws JobDefinitionException;
}
