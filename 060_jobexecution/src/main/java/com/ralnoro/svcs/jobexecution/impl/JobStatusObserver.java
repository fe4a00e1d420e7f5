package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.JobEvent;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobStatus;

import java.util.concurrent.locks.Condition;

/**
 * This class is a JobObserver implementation satisfying the event 
 * notification for the JobManager.
 *
 */
public class JobStatusObserver extends AbstractJobObserver {

	private SubmittedJobInterface _submittedJob;
	
	private ExecutionState _stateToWaitFor;
	
	private Condition _wait_for_event;
	
	public JobStatusObserver(SubmittedJobInterface submittedJob, ExecutionState stateToWaitFor) {
		super();
		if(submittedJob == null)
			throw new IllegalArgumentException("A submitted job must be specified.");  //$NON-NLS-1$
		if(stateToWaitFor == null)
			throw new IllegalArgumentException("An execution state must be specified.");  //$NON-NLS-1$
		_submittedJob = submittedJob;
		_stateToWaitFor = stateToWaitFor;
		init();
	}
	
	private final void init() {
		// The condition belongs to the job's own lock, so both signal and await must hold that
		// lock.
		_wait_for_event = _submittedJob.getLock().newCondition();
	}
	
	/**
	 * Signals the thread waiting in waitForEvent so that it rechecks
	 * the job's execution state.
	 */
	@Override
	public void handleEvent(JobObservable jobObservable, JobEvent jobEvent) {
		_submittedJob.getLock().lock();
		// Each observer has its own condition, so signal wakes only this observer's waiter.
		_wait_for_event.signal();
		_submittedJob.getLock().unlock();
	}
	
	public void waitForEvent() throws InterruptedException {
	    try {
	    	// Wait until the job reaches the requested execution state.
	    	_submittedJob.getLock().lock();
	    	JobStatus jobStatus = _submittedJob.getStatus();
	    	// The state is rechecked after every wake-up. Events for other states, or spurious
	    	// wake-ups, just lead to another await.
	    	while(!jobStatus.getExecutionState().equals(_stateToWaitFor)) {
	    		_wait_for_event.await();
	    		jobStatus = _submittedJob.getStatus();
	    	}
	    }
	    finally {
	    	_submittedJob.getLock().unlock();
	    }
	}
	


}
