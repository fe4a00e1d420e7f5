package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.persistence.Job;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * This class is used by JobExecutionServiceInterface implementations
 * to query the persistent job queue for the next job to submit for execution when
 * the job queue has capacity.
 */
public class JobSupplier extends Thread {
	
	private static final Logger LOGGER = Logger.getLogger(JobSupplier.class);
	
	/**
	 * The JobExecutionServicePersistenceInterface implementation;
	 * used, for example, by the JobSupplier to query the persistent job queue.
	 */
	private JobExecutionServicePersistenceInterface _persistentStore;

	private JobManager _jobManager;
	
	/**
	 * Determines the next job to retrieve
	 * from the queue based on its execution state.
	 */
	private ExecutionState _executionState = ExecutionState.SUBMITTED;
	
	/**
	 * Identifies the type of job to retrieve. Depending on
	 * the implementation, jobs of the specified structure might be
	 * persisted in and retrieved from distinct queues, or the structure
	 * might simply be another attribute made available to the JobManager
	 * for the purpose of making submission and queue prioritization decisions.
	 */
	private JobExecutionType _jobExecutionType = JobExecutionType.IMMEDIATE;
	
	/**
	 * The regular interval between attempts to query the persistent job
	 * queue.
	 */
	private long _pollIntervalMsec = 20000;
	
	/**
	 * This is volatile so that destroy, called from another thread, is seen by the run loop.
	 */
	private volatile boolean _isDisabled;
	
	/**
	 * This threaded class is used by JobExecutionServiceInterface implementations
	 * to query the persistent job queue for the next job to submit for execution when
	 * the job queue has capacity.
	 */
	public JobSupplier() {
		// The shared counter gives each supplier a distinct thread name, for example
		// "com.ralnoro.svcs.jobexecution.impl.JobSupplier-1" and then "-2".
		super(JobSupplier.class.getName() + "-" + Integer.toString(ID.incrementAndGet())); //$NON-NLS-1$
		// As a daemon thread, it does not keep the JVM alive at shutdown.
		this.setDaemon(true);
	}
	
	/**
	 * Specifies the JobExecutionServicePersistenceInterface implementation
	 * to query the persistent job queue.
	 * 
	 * @param persistentStore the persistent job queue provider.
	 */
	public void setPersistentStore(JobExecutionServicePersistenceInterface persistentStore) {
		_persistentStore = persistentStore;
	}
	
	/**
	 * Specifies the JobManager instance to which jobs queried from
	 * the persistent job queue will be submitted.
	 * @param jobManager a JobManager implementation.
	 */
	public void setJobManager(JobManager jobManager) {
		_jobManager = jobManager;
	}
	
	/**
	 * Specifies the job execution state to be queried from the
	 * persistent job queue. The default value is SUBMITTED.
	 * 
	 * @param executionState an ExecutionState indicating which execution
	 * state should be queried in the persisted job queue.
	 * 
	 * @throws IllegalArgumentException if the execution state is null.
	 */
	public void setExecutionState(ExecutionState executionState) {
		if(null == executionState) {
			throw new IllegalArgumentException("An ExecutionState must be specified.");  //$NON-NLS-1$
		}
		_executionState = executionState;
	}
	
	/**
	 * Specifies the type of job that will be supplied from the persisted
	 * job queue. The default value is IMMEDIATE.
	 * 
	 * Different implementations might realize this capability differently
	 * and as appropriate, it might well be possible for an individual
	 * implementation to ignore the value in this field.
	 * 
	 * @param jobExecutionType a jobExecutionType value identifying the type preference.
	 * @throws IllegalArgumentException if the job execution type is null.
	 */
	public void setJobExecutionType(JobExecutionType jobExecutionType) {
		if(null == jobExecutionType) {
			throw new IllegalArgumentException("A JobExecutionType must be specified.");  //$NON-NLS-1$
		}
		_jobExecutionType = jobExecutionType;
	}

	/**
	 * Specifies how often, in milliseconds, the JobSupplier should query
	 * the persistence store to retrieve jobs to be submitted for execution.
	 * 
	 * @param pollIntervalMsec the polling interval in milliseconds.
	 */
	public void setPollInterval(long pollIntervalMsec) {
		// Zero and negative values are rejected, and 1 is accepted.
		if(1 > pollIntervalMsec) {
			throw new IllegalArgumentException("The polling interval (msec) must be greater than 1.");  //$NON-NLS-1$
		}
		_pollIntervalMsec = pollIntervalMsec;
	}
	
	/**
	 * Disables the thread's ability to query the job persistence store.
	 */
	public void destroy() {
		// This overrides Thread.destroy and only sets the flag. The loop exits once the current
		// sleep ends, up to one poll interval later, or sooner if the thread is interrupted.
		_isDisabled = true;
	}
	
	/**
	 * Repeatedly queries the persistent store for a job matching the set
	 * execution state and execution type, submits it to the JobManager,
	 * and then sleeps for the polling interval.
	 */
	@Override
	public void run() {
		
		while(_isDisabled == false) {
			
			// Query only when both the store and the manager are set.
			if(null != _persistentStore && null != _jobManager) {
	
				// At most one job is fetched per pass, so throughput is limited to one job per
				// polling interval.
				Job persistedJob = _persistentStore.getJobForQueryOptions(newJobQueryOptions());
				if(null != persistedJob) {
					try {
						_jobManager.submitPersistedJob(persistedJob);
					}
					catch(JobSubmissionException e) {
						// A failed submission is logged and polling continues. The loop does not
						// stop for it.
						LOGGER.error("An exception was encountered attempting to submit a job queried from persistent storage.", e);  //$NON-NLS-1$
					}
				}
				
			}
			
			try {
				// The thread sleeps after every pass, including one that submitted a job.
				Thread.sleep(_pollIntervalMsec);
			}
			catch(InterruptedException e) {
				// Allow IE to prompt the next attempt.
			}
			
		} // while_ctl
		
	}
	
	private JobQueryOptions newJobQueryOptions() {
		// New options are built on each pass from the current state and type fields.
		JobQueryOptions jobQueryOptions = new JobQueryOptions();
		jobQueryOptions.setExecutionState(_executionState);
		jobQueryOptions.setExecutionType(_jobExecutionType);
		return jobQueryOptions;
	}
	
	private static final AtomicInteger ID = new AtomicInteger();

}
