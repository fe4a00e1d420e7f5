package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;

import java.util.List;

/**
 * Stand-in for the maker's job execution service interface (not available): submit jobs, follow
 * them, read their results, logs and listings, cancel and release them.
 */
public interface JobExecutionServiceInterface {
  public String submitJob(JobInterface job) throws JobSubmissionException;
  public String submitJobAndWait(JobInterface job) throws JobSubmissionException;
  public String submitNamedJob(String jobName) throws JobRetrievalException, JobSubmissionException;
  public String submitNamedJobAndWait(String jobName) throws JobRetrievalException, JobSubmissionException;
  public void triggerScheduledJob(String jobID) throws JobException;
  public JobResults getJobResults(String jobID) throws JobExecutionException;
  public JobStatus getJobStatus(String jobID) throws JobExecutionException;
  public List<JobStatus> getStatusForJobs(List<String> jobIDs) throws JobExecutionException;
  public void releaseJob(String jobID) throws JobException;
  public void cancelJob(String jobID) throws JobException;
  public List<String> getJobsInSystem() throws JobException;
  public List<String> getJobsInSystem(JobQueryOptions queryOptions) throws JobException;
  public List<String> getSASListingLines(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException;
  public List<String> getSASLogLines(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException;
  public LineItemList getSASListingSegment(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException;
  public LogLineItemList getSASLogSegment(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException;
  public List<TaskStatus> getTaskStatusHistory(String jobID, String taskName, int start, int count) throws JobExecutionException;
  public List<TaskResults> getTaskResultsHistory(String jobID, String taskName, int start, int count) throws JobExecutionException;
}
