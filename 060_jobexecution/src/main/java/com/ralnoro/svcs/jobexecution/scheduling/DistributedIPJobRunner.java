/*
 * Runs scheduler jobs by triggering them through the job manager, and lets the scheduler cancel
 * them mid-run. runJob parses the job ID from the command's --jobid option and records it under
 * the rendevousID while the trigger runs. killJob uses that record to flag the run and cancel the
 * job. runJob then consumes the flag and throws InterruptedException if it was set. Both maps are
 * guarded by synchronizing on the instance.
 */
package com.ralnoro.svcs.jobexecution.scheduling;

import com.ralnoro.scheduler.api.servers.ip.IPScheduler;
import com.ralnoro.scheduler.api.servers.ip.engine.Job;
import com.ralnoro.scheduler.api.servers.ip.engine.mq.client.AbstractJobRunner;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.authentication.helper.SecurityContextFactory;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.impl.JobManager;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributedIPJobRunner extends AbstractJobRunner {

	/**
	 * Holds an entry only between the put in runJob and the removal in its finally block.
	 */
	private Map<String, String> _runningJobs = new HashMap<String, String>();
	/**
	 * Set by killJob and read and cleared by runJob once the trigger returns.
	 */
	private Map<String, Boolean> _killedJobs = new HashMap<String, Boolean>();

	public static final String JES_JOBRUNNER_ID = "JES-JobRunner";

	private JobManager _jobManager;
	private SecurityContext _securityContext;
	private String _jobRunnerID;

	public DistributedIPJobRunner(JobManager jobManager, UserContextInterface securedUser) throws Exception { 
		_jobManager = jobManager;
		_securityContext = SecurityContextFactory.newSecurityContext(securedUser);
		_jobRunnerID = IPScheduler.getApplicationID(2, 18);
	}

	public String getName() {
		return JES_JOBRUNNER_ID;
	}

	public List<String> getApplicationIDs() {
		return Arrays.asList(new String[] { _jobRunnerID });
	}

	public int runJob(Job jobDefinition, final String rendevousID,
			PrintStream outputStream, PrintStream errorStream)
			throws InterruptedException {
		int rc = 0;

		String command = jobDefinition.getCommand();
		// jobID is null when the command has no --jobid value, and it is still recorded and passed
		// on.
		String jobID = CommandOptionsParser.getArgValue(command,
				CommandOptionsParser.JOBID_OPTION_NAME);

		synchronized (this) {
			_runningJobs.put(rendevousID, jobID);
		}

		try {
			// Installs the context built from the constructor's user before the job manager call.
			SecurityContextHolder.setSecurityContext(_securityContext);
			_jobManager.triggerScheduledJob(jobID);
		} catch (JobException e) {
			// A JobException becomes return code 1, while other exceptions propagate after the
			// finally block.
			rc = 1;
		} finally {
			synchronized (this) {
				_runningJobs.remove(rendevousID);
			}
		}
		
		synchronized (this){
			// remove both reads and clears the flag, so each kill is reported once.
			Boolean killed = _killedJobs.remove(rendevousID);
			if ( killed != null && killed.equals(Boolean.TRUE) ){
				throw new InterruptedException("Job killed by scheduler.");
			}
		}
		
		return rc;
	} 

	public void killJob(String rendevousID, boolean force) {
		String jobID = null;
		synchronized (this) {
			jobID = _runningJobs.get(rendevousID);
		}

		// A rendevousID that is no longer running is ignored.
		if (jobID != null) {
			synchronized (this) {
				// Flagged before cancelJob, so if cancelling makes the trigger return, runJob
				// already sees the flag.
				_killedJobs.put(rendevousID, true);
			}
			
			try {
				_jobManager.cancelJob(jobID);
			} catch (JobException e) {
			}
		}
	}
}
