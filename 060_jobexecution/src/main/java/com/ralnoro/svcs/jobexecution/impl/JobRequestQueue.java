package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.jobexecution.JobEvent;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.TaskExecutionException;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.dao.JobExecQueueConfigEntry;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.impl.i18n.RB;
import com.ralnoro.svcs.jobexecution.persistence.Job;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;
import com.ralnoro.util.Comparator;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The JobRequestQueue is a queue that is used to dispatch submitted jobs
 * for execution.  Submitted jobs are placed on a priority ordered RequestQ.
 * A feeder thread takes the highest priority job from the RequestQ and hands
 * it to a thread pool (through the JobQ), whose threads run the job's tasks.
 */
public class JobRequestQueue
{
  /**
   * Log4j logger
   */
  private static final Logger LOGGER = Logger.getLogger(JobRequestQueue.class);

  /**
   * Shared by all instances, and every constructor call replaces it with a new empty queue. Only
   * the feeder takes from it; the submit, trigger and restart paths put into it.
   */
  private static BlockingQueue<SubmittedJobInterface>REQUESTQ = null;

  private JobManager _jobManager = null;


  /**
   * The minimum number of threads to maintain in the thread pool.
   */
  private int _minThreads;

  /**
   * The maximum number of threads to allow in the thread pool.
   */
  private int _maxThreads;

  /**
   * The thread pool for the threads that dispatch jobs to exec queues.
   */
  private ThreadPoolExecutor _threadPool = null;

  /**
   * A hand-off queue of work ready to be processed by the thread pool.
   */
  private final static BlockingQueue<Runnable>JOBQ = new SynchronousQueue<Runnable>();

  /**
   * The thread that feeds the thread pool the jobs to place on a ExecQ.
   */
  private Thread _theFeederThread;

  /**
   * One slot per server type, filled by init; slot i holds the supplier for getServerTypes()[i].
   * Shared by all instances.
   */
  private final static TaskSupplier[] TASKSUPPLIERS_INTERACTIVE = new TaskSupplier[JobExecQueueConfigEntry.getServerTypes().length];
  private final static TaskSupplier[] TASKSUPPLIERS_BATCH = new TaskSupplier[JobExecQueueConfigEntry.getServerTypes().length];

  /**
   * Volatile so the feeder loop sees the write from destroy without locking.
   */
  private volatile boolean _shutdown;

  public JobRequestQueue (JobManager jobManager,
                          int minThreads,
                          int maxThreads)
  {
    if (jobManager == null)
    {
      throw new IllegalArgumentException("A JobManager must be specified.");
    }
    _jobManager = jobManager;

    _minThreads = minThreads;
    _maxThreads = maxThreads;
    // The comparator reads _jobManager, so the queue is built only after that field is set.
    REQUESTQ = new PriorityBlockingQueue<SubmittedJobInterface>(50, new JobQueueComparator());

   }

  public void init(List<ExecQueue> execQs)
  throws QueuingInitializationException
  {
    JobQueueConfigInterface jobQueueConfig = _jobManager.getJobQueueConfig();
    final String execQAlg = jobQueueConfig.getExecQAlg();

    // Rebuilds the shared suppliers, which drops any ExecQs registered by an earlier init.
    for (int i=0; i<JobExecQueueConfigEntry.getServerTypes().length; i++)
    {
      TASKSUPPLIERS_INTERACTIVE[i] = new TaskSupplier(JobExecQueueConfigEntry.getServerTypes()[i], true, execQAlg);
      TASKSUPPLIERS_BATCH[i] = new TaskSupplier(JobExecQueueConfigEntry.getServerTypes()[i], false, execQAlg);
    }
    
    // Each ExecQ goes to the supplier matching its mode and server type. An ExecQ whose server
    // type is not in getServerTypes() is registered nowhere, and nothing reports it.
    for (ExecQueue execQ : execQs)
    {
    	for (int i=0; i<JobExecQueueConfigEntry.getServerTypes().length; i++)
    	{
    		if (execQ.getConfigEntry().isInteractive())
    		{
    			if (execQ.getConfigEntry().getServerType() == TASKSUPPLIERS_INTERACTIVE[i].getServerType())
    			{
    				TASKSUPPLIERS_INTERACTIVE[i].registerExecQ(execQ);
    				break;
    			}
    		}
    		else
    		{
    			if (execQ.getConfigEntry().getServerType() == TASKSUPPLIERS_BATCH[i].getServerType())
    			{
    				TASKSUPPLIERS_BATCH[i].registerExecQ(execQ);
    				break;
    			}
    		}
    	}
    }

    // JOBQ is a SynchronousQueue, so the pool holds no backlog. A job goes straight to an idle
    // worker, or a new worker is started while fewer than _maxThreads exist; otherwise the
    // rejection handler blocks the feeder until a worker frees up. Waiting jobs therefore stay on
    // the REQUESTQ in comparator order. Workers above _minThreads end after 60 seconds idle.
    _threadPool = new ThreadPoolExecutor(_minThreads, _maxThreads, 60, TimeUnit.SECONDS,
    		                             JOBQ, new JobQueueThreadFactory(), new JobQueueRejectedExecutionHandler());

    // Core threads start now and wait on JOBQ, so the first hand-offs find a taker.
    _threadPool.prestartAllCoreThreads();

    // now start thread that will push jobs on JobQ so they can be run.
    _theFeederThread = createFeederThread();
    _theFeederThread.start();
  }


  public void destroy()
  {
	  // Set before the interrupt so the woken feeder sees the flag and leaves its loop instead of
	  // blocking on take() again.
	  _shutdown = true;

	  if (null != _theFeederThread)
	  {
		  _theFeederThread.interrupt();
	  }
	  if (null != _threadPool)
	  {
		  // shutdownNow also interrupts workers that are running jobs.
		  _threadPool.shutdownNow();
	  }
  }


  /**
   * Adds a job to the job queue.
   *
   * @param job The Job to be added to the queue.
   * @param securityContextHelper The security context helper with the requester's identity.
   *
   * @throws JobSubmissionException If the job cannot be submitted.
   *
   * @return The SubmittedJobInterface capturing the job's status and history.
   */
  public SubmittedJobInterface addJobToRequestQ (JobInterface job,
                                     SecurityContextHelper securityContextHelper)
  throws JobSubmissionException
  {
      JobExecutionServicePersistenceInterface persistence = getPersistentStore();
              
      SubmittedJobInterface submittedJob = new SubmittedJob(job, securityContextHelper, persistence, _jobManager.getJobQueueConfig());

      return addSubmittedJobToRequestQ(submittedJob, securityContextHelper);
  }

  /**
   * Adds a previously submitted job into the job queue for execution.
   *
   * @param submittedJob The SubmittedJobInterface to be added to the job queue.
   * @param securityContextHelper The security context helper with the requester's identity.
   *
   * @throws JobSubmissionException If the job cannot be submitted.
   *
   * @return The SubmittedJobInterface capturing the job's status and history.
   */
  public SubmittedJobInterface addSubmittedJobToRequestQ(SubmittedJobInterface submittedJob,
                                                         SecurityContextHelper securityContextHelper)
  throws JobSubmissionException
  {
	  JobExecutionServicePersistenceInterface persistence = getPersistentStore();
	  
	  submittedJob.setDropBox(_jobManager.getDropBox());
	  submittedJob.setJmsEventSender(_jobManager.getJmsEventSender());
	  submittedJob.setLogBufferSize(_jobManager.getLogBufferSize());

	  // The job and its tasks are persisted before the job is registered and queued, so the store
	  // has them before any worker can run them.
	  if (_jobManager.getJobQueueConfig().isJobPersistenceEnabled())
	  {
		  PersistenceUtility.persistJobAndTasks(persistence, submittedJob);
	  }
	  // Registered in the store whether scheduled or not. A scheduled job reaches the REQUESTQ
	  // only through triggerScheduledJob.
	  persistence.enqueue(submittedJob);

	  if (submittedJob.isScheduled() == false)
	  {
		  try
		  {
			  // Marked QUEUED before the put, so the feeder never takes a job still in an earlier
			  // state.
			  submittedJob.updateExecutionState(ExecutionState.QUEUED);
			  REQUESTQ.put(submittedJob);
		  }
		  catch (InterruptedException e)
		  {
			  /**
			   * Not expecting interrupted exceptions since this is an unbounded queue but
			   * need to catch it just in case we ever put bounding on REQUESTQ size.
			   */
			  if (LOGGER.isInfoEnabled())
			  {
				  LOGGER.info("Interrupted while placing job on the RequestQ."); //i18n
			  }
			  // Closes the job out as canceled so observers are not left waiting on a job that
			  // never entered the queue.
			  submittedJob.updateExecutionState(ExecutionState.COMPLETED);
			  TaskStatus status = null;
			  for (SubmittedTaskInterface submittedTask : submittedJob.getSubmittedTasks())
			  {
				  status = submittedTask.getStatus();
				  status.setCompletionCode(CompletionCode.CANCELED);
				  submittedTask.updateExecutionState(ExecutionState.COMPLETED);
			  }
			  JobEvent jobEvent = new JobEvent(submittedJob.getID(), ExecutionState.COMPLETED);
			  submittedJob.notifyObservers(jobEvent);
		  }
	  }
	  return submittedJob;
  }


  /**
   * Puts a scheduled job on the REQUESTQ for one run. A job whose status is still submitted is
   * queued as is. Otherwise a fresh instance is made for this run, the old one stops taking
   * updates, and the job is re-registered in the store.
   */
  public SubmittedJobInterface triggerScheduledJob(SubmittedJobInterface submittedJob)
  throws JobException
  {
	  SubmittedJobInterface scheduledJob = null;

	  try
	  {
		  SecurityContextHelper securityContextHelper = submittedJob.getSecurityContextHelper();
		  if (submittedJob.getStatus().isSubmitted())
		  {
			  scheduledJob = submittedJob;
		  }
		  else
		  {
			  submittedJob.setIgnoreUpdates(true);
			  scheduledJob = submittedJob.reinitializeForScheduling(securityContextHelper);

			  JobExecutionServicePersistenceInterface persistence = getPersistentStore();
			  persistence.dequeue(submittedJob);
			  persistence.enqueue(scheduledJob);
		  }

		  scheduledJob.updateExecutionState(ExecutionState.QUEUED);
		  REQUESTQ.put(scheduledJob);
	  }
	  catch (Exception e)
	  {
		  // scheduledJob is still null when the failure came before reinitializeForScheduling
		  // returned; then no task is canceled and the exception is only raised.
		  if (scheduledJob != null)
		  {
			  scheduledJob.updateExecutionState(ExecutionState.COMPLETED);
			  TaskStatus status = null;
			  for (SubmittedTaskInterface scheduledTask : scheduledJob.getSubmittedTasks())
			  {
				  status = scheduledTask.getStatus();
				  status.setCompletionCode(CompletionCode.CANCELED);
				  scheduledTask.updateExecutionState(ExecutionState.COMPLETED);
			  }
			  JobEvent jobEvent = new JobEvent(scheduledJob.getID(), ExecutionState.COMPLETED);
			  scheduledJob.notifyObservers(jobEvent);
		  }
		  
		  // Callers always get a JobException; any other exception is wrapped.
		  if (e instanceof JobException)
		  {
			  throw (JobException)e;
		  }
		  else
		  {
			  throw new JobException(e);
		  }
	  }

	  return scheduledJob;
  }

  /**
   * Rebuilds one job read from the store at startup. A job stored as completed keeps its times and
   * is only registered. A job is marked restarted and put back on the REQUESTQ if it is
   * unscheduled and not completed, or if it is scheduled and stored as QUEUED or RUNNING. Any
   * failure is logged and ends the job with EXCEPTION; nothing is thrown.
   */
  public void processPersistedJob(Job persistedJob)
  {
    final boolean isDebugLogEnabled = LOGGER.isDebugEnabled();
    final boolean isInfoLogEnabled = LOGGER.isInfoEnabled();

	Exception ex = null;
	UserContextInterface userContext = null;
	SecurityContextHelper securityContextHelper = null;
	SubmittedJobInterface submittedJob = null;

	try
	{
	    JobExecutionServicePersistenceInterface persistence = getPersistentStore();
	    submittedJob = persistence.convertPersistedJobToSubmittedJob(persistedJob);

	    JobStatus jobStatus = submittedJob.getStatus();
	    jobStatus.setSubmittedTime(persistedJob.getSubmittedTime());
	    if (ExecutionState.COMPLETED.getState().equals(persistedJob.getExecutionState()))
	    {
	    	jobStatus.setExecutionState(ExecutionState.COMPLETED);
	    	jobStatus.setQueuedTime(persistedJob.getQueuedTime());
	    	jobStatus.setStartedTime(persistedJob.getStartedTime());
	    	jobStatus.setCompletedTime(persistedJob.getCompletedTime());
	    }
	    else
	    {
	    	if (submittedJob.isScheduled())
	    	{
	    		if (ExecutionState.QUEUED.getState().equals(persistedJob.getExecutionState()) ||
	    				ExecutionState.RUNNING.getState().equals(persistedJob.getExecutionState()))
	    		{
	    			jobStatus.setRestarted(true);
	    		}
	    	}
	    	else
	    	{
	    		jobStatus.setRestarted(true);
	    	}
	    }
        jobStatus.setCompletedExecutions(persistedJob.getCompletedExecutions());
        
        persistence.enqueue(submittedJob);

	    UserServiceInterface userService = _jobManager.getLocalUserService();
	    // A user context is built only for jobs that will run again, meaning restarted or
	    // scheduled ones.
	    if (submittedJob.getStatus().isRestarted() || submittedJob.isScheduled())
	    {
	    	String clientPrincipal = persistedJob.getClientPrincipal();
	    	String persistedJobID = persistedJob.getId();
	    	try
	    	{
	    		// The first attempt passes an empty password. If it fails, the failure is logged
	    		// at debug and the finally block retries with a one-time password.
	    		userContext = userService.newUser(clientPrincipal, "", persistedJob.getClientDomain());
	    	}
	    	catch (UserInitializationException e)
	    	{
	    		if (isDebugLogEnabled)
	    		{
	    			LOGGER.debug(getCreateUserErrorMsg(persistedJobID, clientPrincipal), e);
	    		}
	    		// Frees any partly built user carried by the failure; destroyUserContext ignores
	    		// null.
	    		destroyUserContext(e.getUser());
	    	}
	    	catch (ServiceException e)
	    	{
	    		if (isDebugLogEnabled)
	    		{
	    			LOGGER.debug(getCreateUserErrorMsg(persistedJobID, clientPrincipal), e);
	    		}
	    	}
	        catch (RemoteException e)
	        {
	          // The finally block still runs before this leaves.
	          throw e;
	        }
	    	finally
	    	{
	    		if (null == userContext)
	    		{
	    			/**
	    			 * The user may no longer be a valid user on the system or the invocation done in
	    			 * newUser was not the privileged control user.  Obtain a one time password from
	    			 * the privileged control user and then authenticate using that password to obtain
	    			 * a user context.
	    			 */
	    			ServerInterface trustServer = _jobManager.getSecuredUser().getAuthServer();
	    			UserIdentityInterface identity = trustServer.generatePassword(clientPrincipal);
	    			String identityPrincipal = (String) identity.getPrincipal();
	    			try
	    			{
	    				userContext = userService.newUser(identityPrincipal,
	    						                          (String) identity.getCredential(),
	    						                          persistedJob.getClientDomain());
	    			}
	    			catch (UserInitializationException e)
	    			{
	    				if (isDebugLogEnabled)
	    				{
	    					LOGGER.debug(e.getLocalizedMessage());
	    				}
	    				destroyUserContext(e.getUser());
	    				// A failure on the second attempt ends this job through the common error
	    				// handling below.
	    				throw new JobException(getCreateUserOneTimePasswordErrorMsg(persistedJobID,
	    																			clientPrincipal,
	    																			identityPrincipal));
	    			}
	    			catch (ServiceException e)
	    			{
	    				if (isDebugLogEnabled)
	    				{
	    					LOGGER.debug(getCreateUserOneTimePasswordErrorMsg(persistedJobID,
	    							                                          clientPrincipal,
	    							                                          identityPrincipal));
	    				}
	    				throw e;
	    			}
                }
	    	}
            securityContextHelper = new SecurityContextHelper(userContext,
	    		  	                                          _jobManager.getLocalSessionService(),
	    		  	                                          _jobManager.getSecuredUser(),
	    		  	                                          _jobManager.getJobQueueConfig().isRoleBasedSecurityEnabled());
            submittedJob.setSecurityContextHelper(securityContextHelper);
            // Priority is resolved only after the security context is set, since resolvePriority
            // takes that context.
            submittedJob.resolvePriority(securityContextHelper);
        }

	    if (submittedJob.getStatus().isRestarted())
	    {
	      try
	      {
            submittedJob.updateExecutionState(ExecutionState.QUEUED);
	        REQUESTQ.put(submittedJob);
	      }
	      catch (InterruptedException e)
	      {
	        /**
	         * Not expecting interrupted exceptions since this is an unbounded queue but
	         * need to catch it just in case we ever put bounding on REQUESTQ size.
	         */
	        if (isInfoLogEnabled)
	        {
	          LOGGER.info("Interrupted while placing persisted job on the RequestQ."); //i18n
	        }
	        submittedJob.updateExecutionState(ExecutionState.COMPLETED);
	        for (SubmittedTaskInterface submittedTask : submittedJob.getSubmittedTasks())
	        {
	          final TaskStatus status = submittedTask.getStatus();
	          status.setCompletionCode(CompletionCode.CANCELED);
	          submittedTask.updateExecutionState(ExecutionState.COMPLETED);
	        }
	        // A scheduled job keeps its user context for later triggers; an unscheduled one
	        // releases it here.
	        if (submittedJob.isScheduled() == false)
	        {
	          if (securityContextHelper != null)
	          {
	            securityContextHelper.destroy();
	          }
	          else if (userContext != null)
	          {
	            destroyUserContext(userContext);
	          }
	        }
	      }
	    }

	}
	catch (ServiceException e)
	{
		ex = e;
	}
	catch (RemoteException e)
	{
		ex = e;
	}
	catch (JobException e)
	{
		ex = e;
	}
	catch (Exception e)
	{
		ex = e;
	}

	if (ex != null)
	{
		LOGGER.error(MessageFormat.format("Failed to process persisted job, {0}, at startup.", new Object[]
				{
				    persistedJob.getId()
				}), ex);
		if (submittedJob != null)
		{
			submittedJob.updateExecutionState(ExecutionState.COMPLETED);
			for (SubmittedTaskInterface submittedTask : submittedJob.getSubmittedTasks())
			{
				final TaskStatus status = submittedTask.getStatus();
				status.setCompletionCode(CompletionCode.EXCEPTION);
				status.setException(ex);
				submittedTask.updateExecutionState(ExecutionState.COMPLETED);
			}
		}
		// The helper was built from userContext, so the helper is destroyed in preference to the
		// bare user context.
		if (securityContextHelper != null)
		{
			securityContextHelper.destroy();
		}
		else if (userContext != null)
		{
			destroyUserContext(userContext);
		}
	}
  }

  /**
   * Returns null when there is no store or the store has no job with this ID.
   */
  public SubmittedJobInterface findJobInTrackingQ(String jobID)
  throws JobException
  {
      SubmittedJobInterface submittedJob = null;
      JobExecutionServicePersistenceInterface persistence = getPersistentStore();
      if (null != persistence)
      {
          submittedJob = persistence.getSubmittedJob(jobID);
      }

      return submittedJob;
  }

  public void releaseJob(SubmittedJobInterface submittedJob)
  throws JobException
  {
      JobExecutionServicePersistenceInterface persistence = getPersistentStore();
      if (null != persistence)
      {
          persistence.releaseJob(submittedJob);
      }
  }

  public List<String> getJobIDs(JobQueryOptions jobQueryOptions)
  {
      List<String>jobIDs = null;

      JobExecutionServicePersistenceInterface persistence = getPersistentStore();
      if (null != persistence)
      {
          jobIDs = persistence.getJobIDsForQueryOptions(jobQueryOptions);
      }
      // Never returns null; no store or no matches gives an empty list.
      if (null == jobIDs)
      {
          jobIDs = new ArrayList<String>(0);
      }

      return jobIDs;
  }


  /**
   * The runnable object that gets jobs from the REQUESTQ
   * and places them on the JOBQ. Only one thread will be of
   * this type and it is the only one allowed to access the REQUESTQ for
   * a blocking take().  Since the REQUESTQ is a priority queue
   * the job placed on the JobQ will be the highest priority job in the
   * REQUESTQ.
   */
  class JobFeeder implements Runnable
  {
    public void run()
    {
      while (_shutdown == false)
      {
        SubmittedJobInterface submittedJob = null;
        try
        {
          // Only this take() throws InterruptedException in the loop, so an interrupt never loses
          // a job already taken.
          submittedJob = REQUESTQ.take();

          // The queued timeout is checked only when the job is taken, so an expired job stays
          // queued until it reaches the head.
          if (submittedJob.hasQueuedTimeoutOccurred())
          {
        	  /**
        	   * Time expired so expire the job and it's tasks
        	   */
              submittedJob.updateExecutionState(ExecutionState.COMPLETED);
              for (SubmittedTaskInterface submittedTask : submittedJob.getSubmittedTasks())
              {
                submittedTask.getStatus().setCompletionCode(CompletionCode.TIMEOUT);
                submittedTask.updateExecutionState(ExecutionState.COMPLETED);
              }
              JobEvent jobEvent = new JobEvent(submittedJob.getID(), ExecutionState.COMPLETED);
              submittedJob.notifyObservers(jobEvent);

              continue;
          }
          
          // May block in the rejection handler until a pool worker is free.
          _threadPool.execute(new JobRunner(submittedJob));
        }
        catch (InterruptedException e)
        {
          /**
           * Thread interrupted, possibly while waiting for a job
           * to arrive on the REQUESTQ.  Continue to loop and exit
           * if it is time to shutdown.
           */
          if (LOGGER.isInfoEnabled())
          {
            LOGGER.info("ExecQ Feeder interrupted while waiting for a new job to run."); //i18n
          }
        }

      }
    }
   }

  /**
   * The runnable executed on the thread pool to process a job
   * handed over through the JobQ.
   */
  class JobRunner implements Runnable
  {
    private SubmittedJobInterface _submittedJob;

    public JobRunner(SubmittedJobInterface submittedJob)
    {
      _submittedJob = submittedJob;
    }

    /**
     * This will run on the thread pool and need to examine the list of
     * tasks and determine where in the exec q to place it.
     * Tasks are one of the following:
     * <li>Need to run on an arbitrary server so can be placed on any ExecQ
     *     that is doing batch (if a batch job) or interactive (if interactive job).
     * <li>Must be the ExecQ that belongs to a specific named server context.
     */
    public void run()
    {
      // The job records its worker thread while it runs and clears it at the end.
      _submittedJob.setThread(Thread.currentThread());

      _submittedJob.updateExecutionState(ExecutionState.RUNNING);
      JobEvent jobEvent = new JobEvent(_submittedJob.getID(), ExecutionState.RUNNING);
      _submittedJob.notifyObservers(jobEvent);

      // Interactive jobs get the interactive suppliers and then the batch ones. Batch jobs get
      // only the batch suppliers, with null in the second slot.
      final TaskSupplier[][] taskSuppliers = new TaskSupplier[2][];
      if (_submittedJob.isInteractive())
      {
    	  taskSuppliers[0] = TASKSUPPLIERS_INTERACTIVE;
    	  taskSuppliers[1] = TASKSUPPLIERS_BATCH;
      }
      else
      {
    	  taskSuppliers[0] = TASKSUPPLIERS_BATCH;
    	  taskSuppliers[1] = null;
      }

      JobPolicies.RunTasksSequentially.execute(_submittedJob, taskSuppliers);

      _submittedJob.updateExecutionState(ExecutionState.COMPLETED);
      jobEvent = new JobEvent(_submittedJob.getID(), ExecutionState.COMPLETED);
      _submittedJob.notifyObservers(jobEvent);

      _submittedJob.setThread(null);
    }
  }

  class JobQueueThreadFactory implements ThreadFactory
  {
	  final ThreadGroup group;
	  final AtomicInteger threadNumber = new AtomicInteger(1);
	  final String namePrefix;

	  JobQueueThreadFactory()
	  {
		  group = getThreadGroup();
		  namePrefix = "JES-JobQ-pool-thread-";
	  }

	  public Thread newThread(Runnable r)
	  {
		  // Stack size 0 means the platform default. Names run JES-JobQ-pool-thread-1, -2 and so
		  // on.
		  Thread thread = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		  // Forced non-daemon and normal priority regardless of the group's defaults, so pool
		  // threads keep the JVM alive until destroy.
		  if (thread.isDaemon())
		  {
			  thread.setDaemon(false);
		  }
		  if (thread.getPriority() != Thread.NORM_PRIORITY)
		  {
			  thread.setPriority(Thread.NORM_PRIORITY);
		  }
		  return thread;
	  }
  }

  private Thread createFeederThread()
  {
	  ThreadGroup group = getThreadGroup();
	  Thread thread = new Thread(group,
			                     new JobFeeder(),
			                     "JES-JobQFeeder-thread",
			                     0);
	  // The feeder gets the same non-daemon, normal-priority settings as the pool threads.
	  if (thread.isDaemon())
	  {
		  thread.setDaemon(false);
	  }
	  if (thread.getPriority() != Thread.NORM_PRIORITY)
	  {
		  thread.setPriority(Thread.NORM_PRIORITY);
	  }

	  return thread;
  }

  private final ThreadGroup getThreadGroup()
  {
	  SecurityManager s = System.getSecurityManager();
	  // Uses the security manager's thread group when one is installed, as the JDK's default
	  // thread factory does.
	  return (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
  }

  static class JobQueueRejectedExecutionHandler implements RejectedExecutionHandler
  {
      public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
      {
    	  if (JobRequestQueue.LOGGER.isDebugEnabled())
    	  {
    		  JobRequestQueue.LOGGER.debug("Handle rejected task for due JobQ reaching maximum capacity.");
    	  }
          try
          {
    	      // Blocks the calling thread, which is the feeder, until a pool worker polls JOBQ.
    	      // The feeder is held back and the job is not dropped.
    	      JOBQ.put(r);
    	  }
    	  catch (InterruptedException e)
    	  {
    	      if (JobRequestQueue.LOGGER.isInfoEnabled())
    	      {
    	          JobRequestQueue.LOGGER.info("Interrupted while placing job on the JobQ.");
    	      }
    	      // Only JobRunner instances are given to the pool, so this cast holds. An interrupt
    	      // here, as from destroy, cancels the job's tasks instead of running them.
    	      JobRunner jobRunner = (JobRunner)r;
    	      SubmittedJobInterface submittedJob = jobRunner._submittedJob;
    	      submittedJob.updateExecutionState(ExecutionState.COMPLETED);
    	      TaskStatus status = null;
    	      for (SubmittedTaskInterface submittedTask : submittedJob.getSubmittedTasks())
    	      {
    	    	  status = submittedTask.getStatus();
    	    	  status.setCompletionCode(CompletionCode.CANCELED);
    	    	  submittedTask.updateExecutionState(ExecutionState.COMPLETED);
    	      }
    	  }
      }
  }


  /**
   * This class is used to hold the ExecQs associated with a certain server
   * type, either the interactive or the batch ones.
   *
   * For requests to put a task on an ExecQ, it chooses an ExecQ and puts
   * the request in the ExecQ's feeder queue.
   *
   * A task may name the server context it must run on. The named resources
   * may also be specified for the task.
   */
  static class TaskSupplier
  {
      /**
       * The type of server this supplier supports.
       */
      private int _serverType;

      /**
       * true if holds interactive exec qs, false if holds batch exec qs
       */
      private boolean _isInteractive;

      /**
       * The name of the algorithm used to choose an ExecQ for a task.
       */
      private String _execQAlg;


      /**
       * List of the ExecQs of this class.
       */
      List<ExecQueue>_execQs = new ArrayList<ExecQueue>();


      TaskSupplier(int serverType, boolean isInteractive, String execQAlg)
      {
          _serverType = serverType;
          _isInteractive = isInteractive;
          _execQAlg = execQAlg;
      }

      public int getServerType ()
      {
          return _serverType;
      }
      
      public boolean isIteractive()
      {
    	  return _isInteractive;
      }

      public void registerExecQ(ExecQueue execQ)
      {
          _execQs.add(execQ);
          // The first ExecQ registered is flagged as next for round robin, so the rotation starts
          // from it.
          if (_execQs.size() == 1)
          {
              // we have one.  Set it as the one after the last one for the
              // purposes of round robin as the first to try next.
              execQ.setIsRoundRobinNext(true);
          }
      }

      /**
       * putTaskOnExecQ
       * @param submittedTask The task to be executed
       * @throws InterruptedException if the thread is interrupted while waiting for room in the task's new execution queue.
       * @throws TaskExecutionException with the detail message shall have the following meaning:
       * <li>No ExecQs have been defined of the requested type (interactive or not interactive)
       *     for the requested server context. If you receive this, check the exception for
       *     the name of the server context required.
       * <li>No ExecQs are deemed capable of serving the task because of
       *     resources required.
       *
       */
      public void putTaskOnExecQ(SubmittedTaskInterface submittedTask)
      throws TaskExecutionException, InterruptedException
      {
          ExecQueue execQ = null;

          // With no ExecQs of this mode and server type, the task fails at once.
          if (_execQs.size() == 0)
          {
              // there are no execution environments capable of running this.
          	  String executionType = "interactive";
          	  if (_isInteractive == false)
          	  {
          		  executionType = "batch";
          	  }
          	  if (JobRequestQueue.LOGGER.isInfoEnabled())
          	  {
                  // Server types start at 1 and the names array at 0, so server type 1 is named by
                  // getServerTypeNames()[0].
                  JobRequestQueue.LOGGER.info(MessageFormat.format("Task ''{0}'' could not be executed on a {1} type {2} server since no ExecQs of this type have been configured.",
              			                                     submittedTask.getName(),
              			                                     executionType,
              			                                     JobExecQueueConfigEntry.getServerTypeNames()[_serverType - 1]));
          	  }

          	  throw new TaskExecutionException(MessageFormat.format(RB.getStringResource("JobRequestQueue.no.execQs.ex.fmt.txt"), new Object[]{submittedTask.getName()}));
          }

          TaskInterface task = submittedTask.getTask();
          List<String>requiredResources = task.getResources();

          String serverContextName = task.getControlValue("SERVERCONTEXTNAME");
          // A null or empty SERVERCONTEXTNAME lets any ExecQ of this supplier be chosen.
          boolean hasServerContextName = (null != serverContextName && serverContextName.length() > 0);
          if (hasServerContextName)
          {
              // --- first check specific specification of a server context name.
              execQ = getExecQForServerContextName(serverContextName);
              if (null == execQ)
              {
                  throw newTaskExecutionExceptionServerContextName(serverContextName, submittedTask);
              }
          }
          if (null != execQ)
          {
              // the named ExecQ must provide every required resource
              if (requiredResources != null && requiredResources.size() > 0)
              {
                  for (String requiredResource : requiredResources)
                  {
                      if (!execQ.getConfigEntry().getResources().contains(requiredResource))
                      {
                          // One missing resource clears the named ExecQ. The task then fails below
                          // and is not moved to another ExecQ.
                          execQ = null;
                          break;
                      }
                  }
              }
          }
          else
          {
        	  // An ExecQ already sharing connections with this task takes precedence over the
        	  // selection algorithm.
        	  execQ = submittedTask.getSharedResources().findExecQIfSharingConnections(_execQs, requiredResources);
        	  // "roundrobin" in any letter case selects round robin; any other value, null
        	  // included, selects the cost algorithm.
        	  if (execQ == null)
        	  {
        		  // no exec queue that is already sharing the session with this task to run
        		  if ("roundrobin".equalsIgnoreCase(_execQAlg))
        		  {
        			  execQ = JobPolicies.ChooseExecQUsingRoundRobin.choose(_execQs, requiredResources);
        		  }
        		  else
        		  {
        			  execQ = JobPolicies.ChooseExecQUsingCost.choose(_execQs, requiredResources);
        		  }
        	  }        	  
          }

          if (execQ == null)
          {
              // no ExecQ can serve the task's required resources
              throw new TaskExecutionException(MessageFormat.format(RB.getStringResource("JobRequestQueue.no.execQ.for.resources.ex.fmt.txt"),
            		  	                                            new Object[]{submittedTask.getName()}));
          }
          
          execQ.putTaskOnFeederQ(submittedTask);
      }
      
      /**
       * Find the ExecQ that matches the server context name defined.
       * @param serverContext The name identifying the server context to match against.
       */
      private ExecQueue getExecQForServerContextName(String serverContext)
      {
          ExecQueue execQ  = null;

          for (ExecQueue testExecQ : _execQs)
          {
              // An exact, case-sensitive match; the first ExecQ with this name wins.
              if (testExecQ.getConfigEntry().getServerContextName().equals(serverContext))
              {
                  execQ = testExecQ;
                  break;
              }
          }

          return execQ;
      }

      static TaskExecutionException newTaskExecutionExceptionServerContextName(String serverContextName,
                                                                               SubmittedTaskInterface submittedTask)
      {
          return new TaskExecutionException(MessageFormat.format(RB.getStringResource("JobRequestQueue.no.execQ.for.serverContext.ex.fmt.txt"),
                                                                 new Object [] {serverContextName, submittedTask.getName()}));
      }

      static TaskExecutionException newTaskExecutionExceptionLogicalServerName(String logicalServerName,
                                                                               SubmittedTaskInterface submittedTask)
      {
          return new TaskExecutionException(MessageFormat.format(RB.getStringResource("JobRequestQueue.no.execQ.for.logicalServer.ex.fmt.txt"),
                                                                 new Object [] {logicalServerName, submittedTask.getName()}));
      }

      @Override
      public String toString()
      {
          StringBuilder sb = new StringBuilder();
          sb.append(super.toString());
          sb.append("[interactive=");
          sb.append(_isInteractive);
          sb.append("][serverType=");
          sb.append(_serverType);
          sb.append("][execQAlg=");
          sb.append(_execQAlg);
          sb.append(']');

          return sb.toString();
      }
  }
  
  /**
   * Orders the REQUESTQ. First, a batch job past the neglect time ranks greater than any job not
   * in that state. Next, interactive ranks greater than batch. Last, jobs are ranked by job
   * priority. Ties return 0, and a PriorityBlockingQueue keeps no first-in-first-out order among
   * equal elements.
   */
  class JobQueueComparator implements Comparator, Serializable
    {
        private static final long serialVersionUID = 1L;

        public int compare(Object o1, Object o2)
        {
            int result = 0;
        
            // Casts to the concrete SubmittedJob, so any other implementation put on the REQUESTQ
            // fails with ClassCastException. A batch job's queued time must be non-null because
            // every comparison reads it. Neglect is measured at comparison time, but the heap only
            // reorders on insert and removal, so a job that crosses the neglect time while queued
            // does not move until then.
            SubmittedJobInterface submittedJob1 = (SubmittedJob)o1;
            SubmittedJobInterface submittedJob2 = (SubmittedJob)o2;
            
            // A batch job past its neglect time compares greater than an interactive job or a batch job within its neglect time.
            if (submittedJob1.isBatch() && _jobManager.isBatchNeglectTimeExceeded(submittedJob1.getStatus().getQueuedTime().getTime()) && 
                    (submittedJob2.isBatch() && !_jobManager.isBatchNeglectTimeExceeded(submittedJob2.getStatus().getQueuedTime().getTime()) || 
                            submittedJob2.isInteractive()))
            {
                result = 1;
            }
            // The reverse case: the second job is the batch job past its neglect time.
            else if ((submittedJob1.isBatch() && !_jobManager.isBatchNeglectTimeExceeded(submittedJob1.getStatus().getQueuedTime().getTime()) || 
                            submittedJob1.isInteractive()) && 
                     (submittedJob2.isBatch() && _jobManager.isBatchNeglectTimeExceeded(submittedJob2.getStatus().getQueuedTime().getTime())))
            {
                result = -1;
            }
            else if (submittedJob1.isInteractive() && submittedJob2.isBatch())
            {
                result = 1;
            }
            else if (submittedJob1.isBatch() && submittedJob2.isInteractive())
            {
                result = -1;
            }
            else if (submittedJob1.getJobPriority().compareTo(submittedJob2.getJobPriority()) > 0)
            {
                result = 1;
            }
            else if (submittedJob1.getJobPriority().compareTo(submittedJob2.getJobPriority()) < 0)
            {
                result = -1;
            }
            
            return result;
        }
    }

private JobExecutionServicePersistenceInterface getPersistentStore() {
  return (null != this._jobManager) ? _jobManager.getPersistentStore() : null;
}

private static final String getCreateUserErrorMsg(String persistedJobID, String clientPrincipal)
{
	return "Unable to process persited job '" + persistedJobID + "' due to a failure to create a user context " +
	                                                             "for client principal '" + clientPrincipal + "'."; //i18n
}

private static final String getCreateUserOneTimePasswordErrorMsg(String persistedJobID,
		                                                         String clientPrincipal,
		                                                         String identityPrincipal)
{
	return "Unable to create a user context using a one time password for identity principal '" +
	       identityPrincipal + "' to process persisted job '" + persistedJobID + "' for client principal " +
	       "'" + clientPrincipal + "'."; //i18n
}

private static void destroyUserContext(UserContextInterface userContext)
{
	if (null != userContext)
	{
		try
		{
			userContext.destroy();
		}
		catch (RemoteException e)
		{
			LOGGER.error("An exception occurred while attempting to destroy the user context.", e); //i18n
		}
	}
}
}
