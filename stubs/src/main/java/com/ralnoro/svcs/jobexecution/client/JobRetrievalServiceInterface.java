package com.ralnoro.svcs.jobexecution.client;

import java.util.Set;

/**
 * Stand-in for the maker's job retrieval service interface (not available): new jobs and tasks,
 * from scratch or from their stored definitions, and searches for definitions.
 */
public interface JobRetrievalServiceInterface {
  public JobInterface newJob() throws JobRetrievalException;
  public JobInterface newJobFromDefinition(String jobPath) throws JobRetrievalException;
  public TaskInterface newTask(TaskType taskType) throws JobRetrievalException;
  public TaskInterface newTaskFromDefinition(String taskPath) throws JobRetrievalException;
  public StoredProcessTaskInterface newTaskFromStoredProcessDefinition(String stpPath) throws JobRetrievalException;
  public Set<String> getJobPaths(String name, Set<String> keywords) throws JobException;
  public Set<String> getTaskPaths(String name, Set<String> keywords) throws JobException;
  public Set<String> getJobPathsForFolder(String name, Set<String> keywords, String folder, boolean isSearchingSubfolders) throws JobException;
  public Set<String> getTaskPathsForFolder(String name, Set<String> keywords, String folder, boolean isSearchingSubfolders) throws JobException;
}
