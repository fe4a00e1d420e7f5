package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.framework.annotation.services.Publishable;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.dao.JobExecQueueConfigEntry;
import com.ralnoro.svcs.saslog.client.types.LineItem;
import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This service is the Java API to the Job Execution subsystem. It is intended to provide all of the
 * methods that external clients may safely use.
 */
@Publishable(interfaces = JobExecutionServiceInterface.class)
public class JobExecutionService implements JobExecutionServiceInterface {
	/**
	 * Only debug-level request messages are written through this logger; all other work is
	 * delegated.
	 */
	private static final Logger LOGGER = Logger.getLogger(JobExecutionService.class);

	/**
	 * Set by setJobManager before any service call; every method except the setters dereferences
	 * it, so an unset manager gives a NullPointerException.
	 */
	private JobManager _jobManager;
	/**
	 * Only submitNamedJob and submitNamedJobAndWait use this, to turn a job name into a job
	 * definition.
	 */
	private JobRetrievalServiceInterface _jobRetrievalService;

	public JobExecutionService() {
		super();
	}

	public void setJobManager(JobManager jobManager) {
		_jobManager = jobManager;
	}

	public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService) {
		_jobRetrievalService = jobRetrievalService;
	}

	/**
	 * Asynchronously submits the job to the best available execution queue.
	 * The job that is passed may contain many sas code and/or stored process tasks.
	 *
	 * @param job
	 *            job provides the definition of the job to execute. The job should have all
	 *            necessary task definitions and sufficient scheduling criteria customized.
	 * @return
	 *         String the unique identifier for the submitted job
	 * @throws JobSubmissionException
	 *             Job cannot be put on the best available queue.
	 */
	public String submitJob(JobInterface job) throws JobSubmissionException {
		return _jobManager.submitJob(job);
	}

	/**
	 * Synchronously submits the job to the best available execution queue. This method will not
	 * return until the job has been completed.
	 * The job that is passed may contain many sas code and/or stored process tasks.
	 *
	 * @param job
	 *            job provides the definition of the job to execute. The job
	 *            should have all necessary task definitions and sufficient scheduling criteria.
	 * @return
	 *         String the unique identifier for the job that was submitted.
	 * @throws JobSubmissionException
	 *             Job cannot be put on the best available queue.
	 */
	public String submitJobAndWait(JobInterface job) throws JobSubmissionException {
		return _jobManager.submitJobAndWait(job);
	}

	/**
	 * Asynchronously submits a job to the best available execution queue. This method
	 * assumes that the job being submitted is a pre-defined job. The job definition is
	 * requested from the job retrieval service by name.
	 *
	 * @param String
	 *            jobName is the name of the predefined job to be submitted.
	 * @return
	 *         String the unique identifier this job was submitted under.
	 * @throws JobRetrievalException
	 *             Predefined Job definition cannot be retrieved.
	 * @throws JobSubmissionException
	 *             Job cannot be put on the best available queue.
	 */
	public String submitNamedJob(String jobName) throws JobRetrievalException, JobSubmissionException {
		// If the definition cannot be retrieved, the exception propagates and nothing is
		// submitted.
		JobInterface job = _jobRetrievalService.newJobFromDefinition(jobName);
		return _jobManager.submitJob(job);
	}

	/**
	 * Synchronously submits a job to the best available execution queue. This method
	 * assumes that the job being submitted is a pre-defined job. The job definition is
	 * requested from the job retrieval service by name.
	 *
	 * @param String
	 *            jobName is the name of the predefined job to be submitted.
	 * @return
	 *         String the unique identifier this job was submitted under.
	 * @throws JobRetrievalException
	 *             Predefined Job definition cannot be retrieved.
	 * @throws JobSubmissionException
	 *             Job cannot be put on the best available queue.
	 */
	public String submitNamedJobAndWait(String jobName) throws JobRetrievalException, JobSubmissionException {
		// Same as submitNamedJob, but the returned identifier only arrives after the job manager's
		// synchronous submission returns.
		JobInterface job = _jobRetrievalService.newJobFromDefinition(jobName);
		return _jobManager.submitJobAndWait(job);
	}

	/**
	 * Trigger the job.
	 *
	 * @param String
	 *            jobID identifies the unique job to be triggered.
	 *            Unique Job IDs are returned by the submitJob method.
	 * @throws JobException
	 *             The job cannot be found.
	 */
	public void triggerScheduledJob(String jobID) throws JobException {
		_jobManager.triggerScheduledJob(jobID);
	}

	/**
	 * Retrieves the results of an asynchronously submitted job. This job could still be active.
	 *
	 * @param String
	 *            jobID identifies the unique job to get the results for.
	 *            Unique Job IDs are returned by the submitJob method.
	 * @return
	 *         JobResults contains the current state of the job results.
	 * @throws JobExecutionException
	 *             The job results cannot be obtained.
	 */
	public JobResults getJobResults(String jobID) throws JobExecutionException {
		return _jobManager.getJobResults(jobID);
	}

	/**
	 * Retrieves the current execution status, and completion code of this job.
	 *
	 * @param String
	 *            jobID identifies the unique job to get the status for.
	 * @return
	 *         JobStatus indicates the current completion status and execution state of the job.
	 * @throws JobExecutionException
	 *             The job status cannot be obtained.
	 */
	public JobStatus getJobStatus(String jobID) throws JobExecutionException {
		return _jobManager.getJobStatus(jobID);
	}

	/**
	 * For each job ID passed in return the current execution status and completion code.
	 *
	 * @param List
	 *            jobIDs identifies the unique jobs to get the status for.
	 * @return
	 *         List of JobStatus entries.
	 * @throws JobExecutionException
	 *             The job statuses cannot be obtained.
	 */
	public List<JobStatus> getStatusForJobs(List<String> jobIDs) throws JobExecutionException {
		return _jobManager.getStatusForJobs(jobIDs);
	}

	/**
	 * Removes this job from the Job Execution System.
	 *
	 * @param String
	 *            jobID detailing which job to release.
	 * @throws JobException
	 *             No job exists.
	 */

	public void releaseJob(String jobID) throws JobException {

		// The guard skips building the message string when debug logging is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("The Job Execution Service has received a request to release job " + jobID);
		}
		_jobManager.releaseJob(jobID);
	}

	/**
	 * Cancels the execution of this job.
	 *
	 * @param String
	 *            jobID detailing which job to cancel.
	 * @throws JobException
	 *             No job exists.
	 */
	public void cancelJob(String jobID) throws JobException {

		// The guard skips building the message string when debug logging is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("The Job Execution Service has received a request to cancel job " + jobID);
		}

		_jobManager.cancelJob(jobID);
	}

	/**
	 * Returns a list containing the identifier for each job in the Job Execution System.
	 *
	 * @return
	 *         List of Job Identifiers - the values can be used in subsequent calls to
	 *         describe or get results of a job.
	 * @throws JobException
	 *             No job exists.
	 */
	public List<String> getJobsInSystem() throws JobException {
		return _jobManager.getJobIDs();
	}

	/**
	 * Returns a list of jobs in the Job Execution System. This list can be filtered by different
	 * criteria.
	 *
	 *
	 * @param JobQueryOptions
	 *            Which jobs to return.
	 *
	 * @return
	 *         List of Job ID's
	 * @throws JobException
	 *             No job exists.
	 */
	public List<String> getJobsInSystem(JobQueryOptions queryOptions) throws JobException {
		return _jobManager.getJobIDs(queryOptions);
	}

	/**
	 * Obtains the SAS listing lines for a given task within a job. Line numbers are based on 0.
	 *
	 *
	 * @param String
	 *            jobID identifies the job to get the listing for.
	 *
	 * @param String
	 *            taskName identifies the task for which the listing is being requested.
	 *
	 * @param int
	 *            startLine is the first line to get (0 based).
	 *
	 * @param int
	 *            lineCount is the number of lines to return.
	 *
	 * @return
	 *         List of listing lines.
	 * @throws JobExecutionException
	 *             The requested lines cannot be obtained.
	 */
	public List<String> getSASListingLines(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException {
		// Only the line text is kept below; column information in the LineItemList is dropped. Use
		// getSASListingSegment to keep it.
		LineItemList lineItemList = _jobManager.getSASListingLines(jobID, taskName, startLine, lineCount);
		// Sized to the number of items returned, which may be fewer than lineCount.
		List<String> lines = new ArrayList<String>(lineItemList.getItems().size());
		for (LineItem lineItem : lineItemList.getItems()) {
			lines.add(lineItem.getLine());
		}
		return lines;
	}

	/**
	 * Obtains the SAS log lines for a given task within a job. Line numbers are based on 0.
	 *
	 *
	 * @param String
	 *            jobID identifies the job to get the SAS log for.
	 *
	 * @param String
	 *            taskName identifies the task for which the SAS log is being requested.
	 *
	 * @param int
	 *            startLine is the first line to get (0 based).
	 *
	 * @param int
	 *            lineCount is the number of lines to return.
	 *
	 * @return
	 *         List of log lines.
	 * @throws JobExecutionException
	 *             The requested lines cannot be obtained.
	 */
	public List<String> getSASLogLines(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException {
		// Only the line text is kept below; use getSASLogSegment to keep the column information.
		LogLineItemList logLineItemList = _jobManager.getSASLogLines(jobID, taskName, startLine, lineCount);
		List<String> lines = new ArrayList<String>(logLineItemList.getItems().size());
		for (LogLineItem lineItem : logLineItemList.getItems()) {
			lines.add(lineItem.getLine());
		}
		return lines;
	}

	/**
	 * Obtains a version of the LineItemList with the column information returned.
	 * Obtains the SAS listing output for a given task within a job. Line numbers are based on 0.
	 *
	 *
	 * @param String
	 *            jobID of the job to get the listing output for.
	 *
	 * @param String
	 *            taskName identifies the task for which the listing output is being requested.
	 *
	 * @param int
	 *            startLine number to begin fetching at. (0 based)
	 *
	 * @param int
	 *            lineCount number of lines to fetch.
	 *
	 * @return
	 *         LineItemList of listing lines.
	 * @throws JobExecutionException
	 *             The requested lines cannot be obtained.
	 */
	public LineItemList getSASListingSegment(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException {
		// Same fetch as getSASListingLines, but the item list is returned unchanged.
		return _jobManager.getSASListingLines(jobID, taskName, startLine, lineCount);
	}

	/**
	 * Obtains a version of the LogLineItemList with the column information returned.
	 * Obtains the SAS log for a given task within a job. Line numbers are based on 0.
	 *
	 *
	 * @param String
	 *            jobID of the job to get the log for.
	 *
	 * @param String
	 *            taskName identifies the task for which the log is being requested.
	 *
	 * @param int
	 *            startLine number to begin fetching at. (0 based)
	 *
	 * @param int
	 *            lineCount number of lines to fetch.
	 *
	 * @return
	 *         LogLineItemList of log lines.
	 * @throws JobExecutionException
	 *             The requested lines cannot be obtained.
	 */
	public LogLineItemList getSASLogSegment(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException {
		// Same fetch as getSASLogLines, but the item list is returned unchanged.
		return _jobManager.getSASLogLines(jobID, taskName, startLine, lineCount);
	}

	/**
	 * Obtain list of Task Execution States for a given task within this job.
	 *
	 * @param String
	 *            jobID identifies the unique job for which this action is taken on.
	 *            Unique Job IDs are returned by the submitJob method.
	 *
	 * @param String
	 *            taskName contains the name of the task to get execution states for.
	 *
	 * @param int
	 *            start is position in the list to start at, 0 based.
	 *
	 * @param int
	 *            count is number of entries to return.
	 *
	 * @return
	 *         List of TaskStatus entries.
	 * @throws JobExecutionException
	 *             Thrown if request to obtain task states failed.
	 */
	public List<TaskStatus> getTaskStatusHistory(String jobID, String taskName, int start, int count) throws JobExecutionException {
		return _jobManager.getTaskStatusHistory(jobID, taskName, start, count);
	}

	/**
	 * Obtain list of TaskResults entries for a given task within this job.
	 *
	 * @param String
	 *            jobID identifies the unique job for which this action is taken on.
	 *            Unique Job IDs are returned by the submitJob method.
	 *
	 * @param String
	 *            taskName contains the name of the task to get results for.
	 *
	 * @param int
	 *            start is position in the list to start at, 0 based.
	 *
	 * @param int
	 *            count is number of entries to return.
	 *
	 * @return
	 *         List of TaskResults entries.
	 * @throws JobExecutionException
	 *             Thrown if request to obtain task results failed.
	 */
	public List<TaskResults> getTaskResultsHistory(String jobID, String taskName, int start, int count) throws JobExecutionException {
		return _jobManager.getTaskResultsHistory(jobID, taskName, start, count);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface#getServerNames()
	 */
	public List<String> getServerNames() throws JobException {
		// Several queue entries may name the same server context, so names are de-duplicated
		// below.
		List<JobExecQueueConfigEntry> entries =_jobManager.getJobQueueConfig().getJobExecQueueConfig();
		List<String> serverNames = new ArrayList<String>(entries.size());
		for (JobExecQueueConfigEntry entry : entries) {
			String serverContextName = entry.getServerContextName();
			// Keeps the first occurrence, so the result follows configuration order. For entries
			// A, B, A it returns A, B. A null context name is added at most once.
			if (!serverNames.contains(serverContextName)) {
				serverNames.add(serverContextName);
			}
		}
		return serverNames;
	}
}
