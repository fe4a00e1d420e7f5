package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.scheduler.api.servers.ip.PIPClusterSupport;
import com.ralnoro.scheduler.api.servers.ip.engine.ClientLogger;
import com.ralnoro.scheduler.api.servers.ip.engine.mq.client.DefaultLoadBalancer;
import com.ralnoro.scheduler.api.servers.ip.engine.mq.client.JMSClientSupport;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.events.client.senders.EventSenderInterface;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.Event;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.dao.JobExecQueueConfigEntry;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.impl.i18n.RB;
import com.ralnoro.svcs.jobexecution.persistence.Job;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;
import com.ralnoro.svcs.jobexecution.persistence.Task;
import com.ralnoro.svcs.jobexecution.persistence.TaskHistoryResult;
import com.ralnoro.svcs.jobexecution.scheduling.DistributedIPJobRunner;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.client.ApplicationMessage;
import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.text.Message;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import org.apache.log4j.Logger;

/**
 * The JobManager serves as a front end to the job queue. It also provides submitted jobs
 * with access to the persistent store, the drop box and the event sender.
 * <p>
 * Access to the queue and to job manipulation operations is checked by this job manager. A
 * SecurityContextHelper is used to obtain the user's identity and capabilities for each operation.
 *
 * @see SubmittedJobInterface
 * @see Event
 * @see SecurityContextHelper
 * @see JobRequestQueue
 */
public class JobManager {

	private static final Logger LOGGER = Logger.getLogger(JobManager.class);
	/**
	 * A separate logger name, so output from the distributed scheduler job runner can be
	 * configured apart from this class's own logging.
	 */
	private static final Logger LOGGER_DIPSCHEDULER = Logger.getLogger(JobManager.class.getName()+"_D-IPJobRunner");	

	/**
	 * Sized for the two suppliers init can create. It is filled by the init thread and emptied by
	 * destroy.
	 */
	private List<JobSupplier> _jobSuppliers = new ArrayList<JobSupplier>(2);

	SessionServiceInterface _remoteSessionService;
	SessionServiceInterface _localSessionService;
	UserServiceInterface _localUserService;
	InformationServiceInterface _localInfoService;
	UserContextInterface _securedUser;
	JobQueueConfigInterface _jobQueueConfig;
	JobExecutionServicePersistenceInterface _persistentStore;
	DropBox _dropBox;
	EventSenderInterface _jmsEventSender;
	private String _jmsSecurityUsername;
	private String _jmsSecurityPassword;
	private JobRequestQueue _jobQ;
	/**
	 * Written by destroy and read by request threads in verifyOpenForBusiness; volatile so a
	 * request on another thread sees the shutdown.
	 */
	private volatile boolean _shutdown;
	private boolean _isConfigured;
	/**
	 * Anonymous classes inside init see their own this, so this field gives the background thread
	 * a reference to the manager. It is used when wiring the job suppliers and the scheduler job
	 * runner.
	 */
	private JobManager _instance = this;
	private int _logBufferSize;



    /**
     * Sets the remote <code>SessionService</code>.
     */
    public void setRemoteSessionService(SessionServiceInterface remoteSessionService) {
        this._remoteSessionService = remoteSessionService;
    }
    
    /**
     * Returns the remote <code>SessionService</code>.
     */
    public SessionServiceInterface getRemoteSessionService() {
        return _remoteSessionService;
    }

    /**
     * Sets the local <code>SessionService</code>.
     */
    public void setLocalSessionService(SessionServiceInterface localSessionService) {
        this._localSessionService = localSessionService;
    }
    
    /**
     * Returns the local <code>SessionService</code>.
     */
    public SessionServiceInterface getLocalSessionService() {
        return _localSessionService;
    }
    
	public void setLocalUserService(UserServiceInterface localUserService) {
		this._localUserService = localUserService;
	}

	public UserServiceInterface getLocalUserService() {
		return _localUserService;
	}

	public void setSecuredUser(UserContextInterface securedUser) {
		this._securedUser = securedUser;
	}

    public UserContextInterface getSecuredUser() {
		return _securedUser;
	}
    
    public void setLocalInfoService(InformationServiceInterface localInfoService) {
        this._localInfoService = localInfoService;
    }
    
    public InformationServiceInterface getLocalInfoService() {
        return _localInfoService;
    }

    public void setJobQueueConfig(JobQueueConfigInterface jobQueueConfig) {
        this._jobQueueConfig = jobQueueConfig;
    }
    
    public JobQueueConfigInterface getJobQueueConfig() {
        return _jobQueueConfig;
    }
    
    public void setPersistentStore(JobExecutionServicePersistenceInterface persistentStore) {
        this._persistentStore = persistentStore;
    }
    
    /**
     * Gets the Job Execution Services's persistence interface instance.
     * 
     * @return returns null if the persistence layer has not been configured.
     */
    public JobExecutionServicePersistenceInterface getPersistentStore() {
        // The store is pointed back at this manager each time it is handed out; a store that was
        // never set is returned as null.
        if (null != _persistentStore) {
            _persistentStore.setJobManager(this);
        }
        return _persistentStore;
    }
	
    /**
     * Set the job metadata drop box
	 * 
	 * @param dropBox 
	 */
	public void setDropBox(DropBox dropBox) {
		this._dropBox = dropBox;
	}
	
	/**
	 * Get the job metadata drop box.
	 * 
	 * @return returns null if the drop box has not been set.
	 */
	public DropBox getDropBox() {		
		return _dropBox;
	}
	
	/**
	 * Set the event sender.
	 * 
	 * @param eventSender typically, an instance of a JMS Event sender.
	 */
	public void setJmsEventSender(EventSenderInterface eventSender) {
		this._jmsEventSender = eventSender;
	}
	
	/**
	 * Get the event sender.
	 * 
	 * @return returns null if the sender has not been set.
	 */
	public EventSenderInterface getJmsEventSender() {		
		return _jmsEventSender;
	}	
	
    public void setJmsSecurityUsername(String jmsSecurityUsername) {
    	this._jmsSecurityUsername = jmsSecurityUsername;
    }

    public void setJmsSecurityPassword(String jmsSecurityPassword) {
    	this._jmsSecurityPassword = jmsSecurityPassword;
    }

    public void setLogBufferSize(int logBufferSize) {
    	this._logBufferSize = logBufferSize;
    }
    
	public int getLogBufferSize() {
		return _logBufferSize;
	}

	/**
	 * Check if a batch job has exceeded a queue's max neglect time property.
	 * 
	 * @param queuedTime The time in milliseconds since the epoch when the job was added to the queue.
	 * @return whether the job has exceeded the queues max neglect time. Generally, if I have been 
	 * 			sitting in the queue too long, you need to process me because I am hogging a thread or two.  
	 */
	public boolean isBatchNeglectTimeExceeded(long queuedTime) {
		boolean isBatchNeglectTimeExceeded = false;
		
		long maxNeglectTimeForBatchJobs = _jobQueueConfig.getMaxNeglectTimeForBatchJobs();
		// A limit of zero or less turns the check off. Example: with a limit of 60000 ms, a job
		// queued 90000 ms ago gives true and one queued 30000 ms ago gives false.
		if (maxNeglectTimeForBatchJobs > 0 && (System.currentTimeMillis() - queuedTime) > maxNeglectTimeForBatchJobs) {
				isBatchNeglectTimeExceeded = true;			
		}
		
		return isBatchNeglectTimeExceeded;
	}
	
    /**
     * The method to call on load.  If this object has not been properly configured, it cannot do work.
     * The execution queues and the job queue are created here; job suppliers, persisted jobs and the
     * scheduler job runner are then set up asynchronously to allow the calling application to continue.
     *  
     * @see #destroy()
     */
    public void init() throws QueuingInitializationException {

	    // When the queue config is not configured, no queue is created and _isConfigured stays
	    // false, so every public operation fails in verifyOpenForBusiness.
	    if (_jobQueueConfig.isConfigured()) {
	
            // Execution queues are created and initialized before the job queue, which receives
            // them in its init.
            List<ExecQueue> execQs = createExecQueues();
	        _jobQ = new JobRequestQueue(this, _jobQueueConfig.getJobQueueMinThreads(), _jobQueueConfig.getJobQueueMaxThreads());
	        _jobQ.init(execQs);
				
			// The suppliers, the reload of persisted jobs and the metadata search for the
			// scheduling server run on this thread, so init returns once the queues exist.
			// Failures on this thread are logged and never reach the caller of init.
			Thread t = new Thread(new Runnable() {
			    @SuppressWarnings("unqualified-field-access")
				@Override
				public void run() {
					// Enterprise deployments poll the store for submitted jobs; otherwise, with
					// persistence enabled, persisted jobs are reloaded once. The two branches are
					// exclusive, so an enterprise deployment does not reload persisted jobs here.
					if(_jobQueueConfig.isEnterpriseDeployment()) {
						// With 30000 ms, each supplier polls the store every 30 seconds.
						final long pollIntervalMsec = 30000;
						final boolean isSupplierImmediateEnabled = true;
						final boolean isSupplierBatchEnabled = true;
				        final JobManager jobManager = _instance;
				        
				        // Create and begin job supplier
			            if (isSupplierImmediateEnabled) {
			                JobSupplier jobSupplier = new JobSupplier();
			                jobSupplier.setJobManager(jobManager);
			                jobSupplier.setPersistentStore(_persistentStore);
			                jobSupplier.setExecutionState(ExecutionState.SUBMITTED);
			                jobSupplier.setJobExecutionType(JobExecutionType.IMMEDIATE);
			                jobSupplier.setPollInterval(pollIntervalMsec);
			                jobSupplier.start();
	                        _jobSuppliers.add(jobSupplier);
			            }
			            if (isSupplierBatchEnabled) {
			                JobSupplier jobSupplier = new JobSupplier();
			                jobSupplier.setJobManager(jobManager);
			                jobSupplier.setPersistentStore(_persistentStore);
			                jobSupplier.setExecutionState(ExecutionState.SUBMITTED);
			                jobSupplier.setJobExecutionType(JobExecutionType.BATCH);
			                jobSupplier.setPollInterval(pollIntervalMsec);
			                jobSupplier.start();
	                        _jobSuppliers.add(jobSupplier);
			            }
					} else if (_jobQueueConfig.isJobPersistenceEnabled()) {
						try {
							List<Job> persistedJobs = _persistentStore.getJobs();

							// An exception from any job ends this loop in the catch below, so jobs
							// after it in the list are not reloaded.
							for (Job persistedJob : persistedJobs) {
								_jobQ.processPersistedJob(persistedJob);
							}				
						} catch (Exception e) {
							// This is not fatal so log the error and continue.
							LOGGER.error("Failed to retrieve persisted jobs from storage.", e);
						}
					}
					
					// Setup job runners for the D-IPS.
					if (_jobQueueConfig.isDIPTriggerHandlerEnabled()) {

						ClientLogger logger = new ClientLogger() {
							// The Throwable overload always logs this fixed text with the
							// throwable; the String overload below logs the caller's message
							// instead.
							private final String message = "SAS Distributed In-Process Scheduler job runner exception occurred.";
							@Override
							public void logMessage(Level l, Throwable t) {
				                // Maps java.util.logging levels onto log4j: SEVERE and above to
				                // error, WARNING to warn, CONFIG through INFO to info, and
				                // anything below CONFIG to debug. Level.OFF has the highest int
				                // value and so goes to error.
				                if( l.intValue() >= Level.SEVERE.intValue() ) {
				                	LOGGER_DIPSCHEDULER.error(message, t );
				                } else if( l.intValue() >= Level.WARNING.intValue()) {
				                	LOGGER_DIPSCHEDULER.warn(message, t);
				                } else if( l.intValue() <= Level.INFO.intValue() && l.intValue() >= Level.CONFIG.intValue() ) {
				                	if(LOGGER_DIPSCHEDULER.isInfoEnabled()) LOGGER_DIPSCHEDULER.info(message, t);
				                } else {
				                	if(LOGGER_DIPSCHEDULER.isDebugEnabled()) LOGGER_DIPSCHEDULER.debug(message, t);
				                }					
							}
							@Override
							public void logMessage(Level l, String message) {
				                if( l.intValue() >= Level.SEVERE.intValue() ) {
				                	LOGGER_DIPSCHEDULER.error(message);
				                } else if( l.intValue() >= Level.WARNING.intValue()) {
				                	LOGGER_DIPSCHEDULER.warn(message);
				                } else if( l.intValue() <= Level.INFO.intValue() && l.intValue() >= Level.CONFIG.intValue() ) {
				                	if(LOGGER_DIPSCHEDULER.isInfoEnabled()) LOGGER_DIPSCHEDULER.info(message);
				                } else {
				                	if(LOGGER_DIPSCHEDULER.isDebugEnabled()) LOGGER_DIPSCHEDULER.debug(message);
				                }					
							}
						};
						
						// Setup the scheduler JMS job runner
						try {

					        // search the metadata repository for the scheduling server component
							ServerInterface repos = _securedUser.getAuthServer();
							Filter serverFilter = new Filter();
							serverFilter.setType("ServerComponent" );
							// The two components are combined under the name component, and only
							// the first matching server is used below.
							FilterComponent nameFilter = new FilterComponent( "Name", 0, "SAS Distributed In-Process Services Scheduling Server" );
							FilterComponent classIdFilter = new FilterComponent( "ClassIdentifier", 0, "c8b4baf0-5f9f-488e-ba76-1201e1e81aef" );
							nameFilter.addComponent( classIdFilter );
							nameFilter.setAggregation( 0 );
							serverFilter.setFilterComponent( nameFilter );
							List<MetadataInterface> servers = repos.search( serverFilter );
							
							// Not finding the server is not fatal: job suppliers and persisted
							// jobs are unaffected, and only warnings are logged.
							if (servers.isEmpty()) {
								LOGGER.warn(MessageFormat.format("Metadata search failed to find serverComponent: {0}"
										,"SAS Distributed In-Process Services Scheduling Server" ));
								LOGGER.warn("Failed to setup a job runner for SAS Distributed-IP Scheduler.");
							} else {
								ServerComponentInterface server = (ServerComponentInterface)servers.get(0);
								Properties schedulerProps = new Properties();
								List<PropertyInterface> properties =server.getProperties();
								for (PropertyInterface property : properties) {
									// Every metadata property is copied. A repeated key keeps the
									// last value, since setProperty replaces the earlier one.
									schedulerProps.setProperty(property.getKey(), property.getValue());
								}
								
								DistributedIPJobRunner renderer = new DistributedIPJobRunner(_instance, _securedUser);
					            // Each value is read from the server properties, with the third
					            // argument passed as the default.
					            int maxJobs = PIPClusterSupport.getIntegerValue(schedulerProps, "PIP.MaxJobsRunningInSystem", 10 , logger);
					            int maxJobsBeforeDelay = PIPClusterSupport.getIntegerValue(schedulerProps, "JobCountBeforeWait", 2 , logger);
					            long baseWait =  PIPClusterSupport.getLongValue(schedulerProps, "BaseWaitTimeMS", 2000L, logger);
					            long maxWait =  PIPClusterSupport.getLongValue(schedulerProps, "MaxWaitTimeMS", 20000L, logger);						
					            
					            // Set the username and password into props to use in JMSClientSupport.
					            // N.B. _jmsSecurityUsername and _jmsSecurityPassword are configured properties.
					            schedulerProps.setProperty("JMSSecurityUserid", _jmsSecurityUsername);
					            schedulerProps.setProperty("JMSSecurityPasswd", _jmsSecurityPassword);
								new JMSClientSupport(schedulerProps, logger, renderer,
										new DefaultLoadBalancer(maxJobs, baseWait, maxWait, maxJobsBeforeDelay));
							}
						} catch (Exception e) {
							LOGGER.error("Failed to initialize a job runner for SAS Distributed-IP Scheduler.", e);									
						}
					}
				}
	        }, "JES-initJobManager-thread");
    		
	        t.start();
	        // This opens the public operations as soon as the background thread starts, not when
	        // it finishes. Requests can therefore arrive before the job suppliers exist or
	        // persisted jobs have been reloaded.
	        _isConfigured = true;
	    }
	}

	/**
	 * Destroy the job manager and clean up any resources used by this object; including shutting down
	 * job queue threads.
	 * 
	 * @see #init()
	 */
	public void destroy() {
	    if (_jobQueueConfig.isConfigured()) {
	        // Set before the suppliers and the queue are torn down, so new requests are rejected
	        // while shutdown is under way.
	        _shutdown = true;
	        if (!_jobSuppliers.isEmpty()) {
	            Iterator<JobSupplier> iter = _jobSuppliers.iterator();
	            while (iter.hasNext()) {
	                JobSupplier jobSupplier = iter.next();
	                jobSupplier.destroy();
	                // Removing each supplier empties the list, so a second call to destroy does
	                // not destroy the same supplier again.
	                iter.remove();
	            }
	        }
	        // Guarded by the same isConfigured check as init, because _jobQ is only created there.
	        _jobQ.destroy();
	    }
	}

    /**
     * Create all of the execution queues, one for each configured JobExecQueueConfigEntry.
     *
     * @return the List of new execution job queues.
     *
     * @throws QueuingInitializationException
     */
    private List<ExecQueue> createExecQueues() throws QueuingInitializationException {
        
        List<JobExecQueueConfigEntry> jobExecQueueConfig = _jobQueueConfig.getJobExecQueueConfig();
        List<ExecQueue> execQs = new ArrayList<ExecQueue>(jobExecQueueConfig.size());
        
        for (JobExecQueueConfigEntry configEntry : jobExecQueueConfig) {
            
            ExecQueue execQ = new ExecQueue(this, configEntry);
            execQ.init();
            
            execQs.add(execQ);
        }
        
        return execQs;
    }

    /**
     * Submit a persisted Job for execution.  The job will be added to the job queue.
     * 
     * This submit method is specifically for submitting jobs created from persisted Job instances.
     *
     * @param persistedJob a persisted Job.
     *          
     * @return the unique identifier for this job execution request.  The job results are
     * accessible via this unique identifier.
     * 
     * @exception JobSubmissionException.  If an exception occurs during job submission.
     * 
     * @see #getJobResults(String)
     */
	public String submitPersistedJob(Job persistedJob) throws JobSubmissionException {

        verifyOpenForBusiness();

        SecurityContextHelper securityContextHelper = null;
        SubmittedJobInterface submittedJob = null;
        try {
            securityContextHelper = 
                new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(), 
                                          getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
            submittedJob = _persistentStore.convertPersistedJobToSubmittedJob(persistedJob);
            // On success the helper is not destroyed by this method; it stays with the queued job.
            // It is destroyed below only when submission fails.
            submittedJob = _jobQ.addSubmittedJobToRequestQ(submittedJob, securityContextHelper );
	    
        } catch (JobSubmissionException e) {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
	        throw e;
	    
        } catch (Exception e) {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
            throw new JobSubmissionException(e);

        }
		return submittedJob.getID();
	}

    public String submitJob(JobInterface job) throws JobSubmissionException {

    	verifyOpenForBusiness();

	    SecurityContextHelper securityContextHelper = null;
	    SubmittedJobInterface submittedJob = null;
	    try {
	        securityContextHelper = 
	            new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
							  		      getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());	        
	        // Same rule as submitPersistedJob: the helper is destroyed below only when submission
	        // fails.
	        submittedJob = _jobQ.addJobToRequestQ(job, securityContextHelper );	        
	    } catch (JobSubmissionException e) {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
	        throw e;
	    } catch (Exception e) {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
	        throw new JobSubmissionException(e);
	    }
		return submittedJob.getID();
	}

    /**
     * Submit a Job for execution and, unless the job is scheduled, wait for its completion.
     * The job will be added to the job queue. Holding the submitter thread may cause
     * excessive resource usage if too many submitting threads block waiting for their jobs.
     * 
     * @param job the job to execute.
     * 
     * @return the unique identifier for this job execution request.  The job results are
     * accessible via this unique identifier.
     * 
     * @exception JobSubmissionException.  If an exception occurs during job execution.
     * 
     * @see #getJobResults(String)
     */
	public String submitJobAndWait(JobInterface job) throws JobSubmissionException {

    	verifyOpenForBusiness();

  	    SecurityContextHelper securityContextHelper = null;
        SubmittedJobInterface submittedJob = null;
        try {
            securityContextHelper = 
                new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
                                          getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
            submittedJob = _jobQ.addJobToRequestQ(job, securityContextHelper);
            // Scheduled jobs return at once; any other job blocks this thread until it reaches
            // COMPLETED.
            if (!submittedJob.isScheduled()) {
	            JobStatusObserver observer = new JobStatusObserver(submittedJob, ExecutionState.COMPLETED);
	            submittedJob.addObserver(observer);
	            try {
	                observer.waitForEvent();
	            } catch (InterruptedException e) {
	                if (LOGGER.isInfoEnabled()) {
	                    LOGGER.info("Interrupted while waiting for job to complete.");
	                }
	    		    // An interrupt while waiting surfaces as a JobSubmissionException with a
	    		    // localized message.
	    		    throw new JobSubmissionException(RB.getStringResource("JobManager.job.interrupted.ex.txt"));
	            } finally {
	                // The observer is removed even after an interrupt, so it does not stay
	                // attached to the job.
	                submittedJob.removeObserver(observer);
	            }
            }
        } catch (JobException e) {
            throw new JobSubmissionException(e);
        } finally {
            // The helper is kept when the job is keep-alive. It is destroyed in every other case,
            // including when the job was never queued.
            if (null != securityContextHelper && (null == submittedJob || !submittedJob.isKeepAlive())) {
            	securityContextHelper.destroy();
            }
        }
		return submittedJob.getID();
	}
    
    /**
     * Trigger a Scheduled Job to run immediately and wait for the triggered run to complete.
     * A scheduling event is sent before the job is triggered.
     * 
	 * @param jobID the unique identifier of the scheduled job to trigger.
     * 
     * @exception JobException.  If an exception occurs while triggering the job.
     * 
     * @see #getJobResults(String)
     */
    public void triggerScheduledJob(String jobID) throws JobException {

		verifyOpenForBusiness();

	    SecurityContextHelper securityContextHelper = null;
		try {	
			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("Triggered scheduled job with id " + jobID);
			}
        	
            final SubmittedJobInterface submittedJob = getSubmittedJob(jobID);
            // An unknown job id returns without error and without sending an event.
            if (null != submittedJob) {
        	    securityContextHelper = 
        		new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
    							  		  getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
        	    // Users may act on jobs they submitted; anyone else needs the named capability.
        	    // The same rule guards cancel, release, results, logs and status below.
        	    if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {            	    			
        		    // Elevate privileges to TriggerScheduledJob       		
        		    if(!securityContextHelper.hasCapability("TriggerScheduledJob")){            			
    	                throw new JobException(RB.getStringResource("JobManager.user.permission.triggerScheduledJob.failed.ex.txt"));
        		    }
        	    }
            
		        if (!submittedJob.isScheduled()) {
		        	throw new JobException(RB.getStringResource("JobManager.job.not.scheduled.ex.txt"));
		        }

        	
	        	// Send the event
	        	Event event = new Event();
	        	
	        	event.setName(Event.EVENT_NAME_SCHEDULING);
	        	event.setAction(Event.EVENT_ACTION_TRIGGERED);
	        	event.setTime(new Date());
	        	event.setJobId(submittedJob.getID());
	        	event.setJobName(submittedJob.getName());
	        	event.setJobKeywords(submittedJob.getKeywords());
	        	
	        	// The triggered event is sent before the lock and the queued or running checks, so
	        	// it goes out even when the trigger is then refused.
	        	_jmsEventSender.send(event);

	            final SubmittedJobInterface scheduledJob;
        	
	            // The status check and the trigger happen under the job lock, so two concurrent
	            // triggers cannot both find the job idle.
	            submittedJob.getLock().lock();
	            // The helper is attached to the job here, but it is still destroyed in the finally
	            // below once the triggered run has completed or the wait has failed.
	            submittedJob.setSecurityContextHelper(securityContextHelper);
	            try {
					JobStatus jobStatus = submittedJob.getStatus();
					if (jobStatus.isQueued()) {
						throw new JobException(RB.getStringResource("JobManager.job.already.queued.ex.txt"));
					}
	            	if (jobStatus.isRunning()) {
	            		throw new JobException(RB.getStringResource("JobManager.job.already.running.ex.txt"));
	            	}
					scheduledJob = _jobQ.triggerScheduledJob(submittedJob);
				} finally {
					submittedJob.getLock().unlock();
				}
			
	            // Waits on the job returned by the queue, which need not be the instance looked up
	            // above.
	            final JobStatusObserver observer = new JobStatusObserver(scheduledJob, ExecutionState.COMPLETED);
	            scheduledJob.addObserver(observer);
	            try {
	                observer.waitForEvent();
	            } catch (InterruptedException e) {
	                if (LOGGER.isInfoEnabled()) {
	                    LOGGER.info("Interrupted while waiting for scheduled job to complete.");
	                }
				    throw new JobException(RB.getStringResource("JobManager.scheduledJob.interrupted.ex.txt"));
	            } finally {
	                scheduledJob.removeObserver(observer);
	            }
        	
	            if(LOGGER.isDebugEnabled()) {
	            	LOGGER.debug("Successfully rescheduled job["
	    			  + "name=" + submittedJob.getName() + "]["
	    			  + "ID=" + submittedJob.getID() + ']');
	            }
            }
        } catch (JobException e) {
			// Logged only at debug level, then rethrown.
			logFailedToRescheduleJob(jobID, e);
			throw e;
        } catch (Exception e) {
			logFailedToRescheduleJob(jobID, e);
			throw new JobException(e);
		} finally {
	        if (securityContextHelper != null) {
	        	securityContextHelper.destroy();
	        }
        }
    }

	/**
	 * Get the SubmittedJob given a job's unique reference id.
	 * 
	 * @param jobID the job's unique reference is.
	 * 
	 * @return returns the submitted job matching the provided reference Id, or null if no job was found.
	 *
	 * @exception JobException.  If an exception occurs during job processing.
	 */
	private SubmittedJobInterface getSubmittedJob(String jobID) throws JobException{
		SubmittedJobInterface submittedJob = null;
		JobExecutionServicePersistenceInterface persistence = getPersistentStore();
		Job persistedJob = persistence.getJob(jobID);
		if (null != persistedJob) {
            submittedJob = 
            	persistence.convertPersistedJobToSubmittedJob(persistedJob);
		}
		return submittedJob;	
	}
	
    /**
     * Get the results for a submitted job.
     * 
     * @param jobID the unique identifier for the job whose results you want to obtain.
	 * 
	 * @return returns the results stored by a job, or null if the job does not exist.
     * 
     * @exception JobExecutionException.  If an exception occurs during job processing.
     */
    public JobResults getJobResults(String jobID) throws JobExecutionException {

	    verifyOpenForBusiness();

	    SecurityContextHelper securityContextHelper = null;

	    JobResults jobResults = null;

	    try {
            
	        final SubmittedJobInterface submittedJob = getSubmittedJob(jobID);            
            // An unknown job id returns null, and no security helper is created.
            if (null != submittedJob) {
                
                securityContextHelper =
                    new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
                                              getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
        	    if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
        		    // Elevate privileges to getJobResults
        		    if(!securityContextHelper.hasCapability("GetJobResults")){
        	            throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.getJobResults.failed.ex.txt"));
        		    }
        	        
        	    }
                
	            jobResults = submittedJob.getResults();
            }
        } catch (JobException e) {
            throw new JobExecutionException(e);
        } finally {
	        
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
            }
        }

        return jobResults;
    }

    /**
     * Get the current status for a job.
     * 
     * @param jobID the unique identifier for the job submitted by the client.
     * 
     * @return returns the current status of a job.
     * 
     * @exception JobExecutionException.  If an exception occurs during job processing.
     */
    public JobStatus getJobStatus(String jobID) throws JobExecutionException {
	    
	    verifyOpenForBusiness();

	    SecurityContextHelper securityContextHelper = null;

	    JobStatus jobStatus = null;

	    try {
	        securityContextHelper = 
	            new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
	                    				  getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
	        List<JobStatus> jobStatuses = getStatusForJobs(Arrays.asList(new String[] {jobID}), securityContextHelper );
            // Any result other than exactly one status yields null.
            if (null != jobStatuses && jobStatuses.size() == 1) {
            	jobStatus = jobStatuses.get(0);
            } else {
            	jobStatus = null;
            }
        } catch (JobExecutionException e) {
            // A JobExecutionException passes through as thrown; any other JobException is wrapped.
            throw e;
        } catch (JobException e) {
        		throw new JobExecutionException(e);
        } finally {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
        }
	    return jobStatus;
    }

    /**
     * Get the status for each of the jobs associated with the passed in list of job ids.
     * 
     * @param jobIDs List of unique identifiers which you want to retrieve the status for.
	 * 
	 * @return List of JobStatus instances.
     * 
     * @exception JobExecutionException.  If an exception occurs during job processing.
     */
    public List<JobStatus> getStatusForJobs(List<String> jobIDs) throws JobExecutionException {
	    
	    verifyOpenForBusiness();

	    // A null or empty list returns an empty list without creating a security helper.
	    int numJobs = jobIDs == null ? 0 : jobIDs.size();
	    List<JobStatus> jobStatuses = new ArrayList<JobStatus>();
	    
	    if (numJobs > 0) {
	        SecurityContextHelper securityContextHelper = null;
	        try {
                securityContextHelper = 
                    new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
                                              getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());	        
               jobStatuses = getStatusForJobs(jobIDs, securityContextHelper);
            } catch (JobException e) {
            		throw new JobExecutionException(e);
	        } finally {
		        if (securityContextHelper != null) {
		            securityContextHelper.destroy();
		        }
            }
	    }
        return jobStatuses;
    }    

    /**
     * Releases job data saved in a {@link JobExecutionServicePersistenceInterface persistent store}.
     * 
     * @throws JobException Thrown if a) the job could not be obtained from the persistent store, b) the current user does not have permission to release the job or c) the job is neither scheduled nor completed.
     */
    public void releaseJob(String jobID) throws JobException {
    	
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("The Job Execution Service\'s job manager has received a request to release job "
				         + jobID);
		}
		
        verifyOpenForBusiness();        
        
        SecurityContextHelper securityContextHelper = null;
        
        try {
            securityContextHelper = 
                new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
                                          getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());

            final Job persistedJob = getPersistentStore().getJob(jobID);
            if (null == persistedJob) {
                throw new JobException(Message.format(RB.getResources(), "JobRequestQueue.job.not.found.ex.fmt.txt", jobID));
            }
            final JobExecutionServicePersistenceInterface persistence = getPersistentStore();            
            final SubmittedJobInterface submittedJob = persistence.convertPersistedJobToSubmittedJob(persistedJob);            

        	if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
    		    // Elevate privileges to releaseJob
    		    if(!securityContextHelper.hasCapability("ReleaseJob")){
                    throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.releaseJob.failed.ex.txt"));
    		    }
        	}	            
            
            // The lock is held across the state check and the release, so the status cannot change
            // between them.
            submittedJob.getLock().lock();
            
            try {
                
                // only allow releasing incomplete jobs if the job is actually scheduled
                if(!submittedJob.isScheduled()) {
                    JobStatus jobStatus = submittedJob.getStatus();
                    if(!jobStatus.isCompleted()) {
                        throw new JobException(RB.getStringResource("JobManager.cannot.release.incomplete.job.ex.txt"));
                    }
                }
                
                // If we get this far the job is safe to evict
                submittedJob.setIgnoreUpdates(true);
                _jobQ.releaseJob(submittedJob);
                
        		if(LOGGER.isDebugEnabled()) {
        			LOGGER.debug("The Job Execution Service\'s job manager has released job "
        				         + jobID);
        		}
            }
            finally {
                submittedJob.getLock().unlock();
            }
        } finally {
            if (securityContextHelper != null) {
                securityContextHelper.destroy();
            }
		}	
    }

    /**
     * Cancels the requested job execution.
     * If the job has completed then an exception will be thrown.
     * <p>
     * If successfully canceled, the job will be in a completed state.
     *
     * @param jobID the unique identifier of the job execution request.  A user can cancel his own requests,
     *        or other users' requests with the CancelJob capability.
     * 
     * @exception JobException.  If an exception occurs during job processing.
     */
    public void cancelJob(String jobID) throws JobException {
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("The Job Execution Service\'s job manager has received a request to cancel job "
				         + jobID);
		}
	    verifyOpenForBusiness();

	    SecurityContextHelper securityContextHelper = null;

        try {
        	final SubmittedJobInterface submittedJob = getSubmittedJob(jobID);
            // An unknown job id is ignored without error.
            if (null != submittedJob) {
        	    securityContextHelper = 
        		new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
    							  		  getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
        	    if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
        		    // Elevate privileges to cancelJob
        		    if(!securityContextHelper.hasCapability("CancelJob")){
        	            throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.cancelJob.failed.ex.txt"));
        		    }
        	    }
            
        	    submittedJob.getLock().lock();
        	    try {
	    		    JobStatus jobStatus = submittedJob.getStatus();
	    		    // A completed job cannot be canceled. Any other job is canceled and then
	    		    // forced to COMPLETED while the lock is still held.
	    		    if (jobStatus.isCompleted()) {
	    		    	throw new JobException(RB.getStringResource("JobManager.job.already.completed.ex.txt"));	
	    		    } else {
	    		    
					    submittedJob.cancel();
					    submittedJob.updateExecutionState(ExecutionState.COMPLETED);   
					    
						if(LOGGER.isDebugEnabled()) {
							LOGGER.debug("The Job Execution Service\'s job manager has canceled job "
								         + jobID);
						}
					}
        	    } finally {
        	    	submittedJob.getLock().unlock();
        	    }
            }
        } finally {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
        }
    }

	/**
	 * Get the persisted job ids.
	 * 
	 * @return get a list of persisted job ids.
	 * 
	 * @exception JobException if the jobs could not be obtained from the persistent store.
	 * 
	 * @see #setPersistentStore(JobExecutionServicePersistenceInterface)
	 */
	public List<String> getJobIDs() throws JobException {
		
		verifyOpenForBusiness();

		List<String> jobIds = null;
	  	
		SecurityContextHelper securityContextHelper = null;
		try {
	        securityContextHelper = 
	            new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
	                                      getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());

		    // Unlike the per-job operations, listing ids needs GetJobIds regardless of who
		    // submitted the jobs.
		    if(!securityContextHelper.hasCapability("GetJobIds")){
	        	throw new JobException(RB.getStringResource("JobManager.user.permission.getJobIDs.failed.ex.txt"));
			}
            
		    if (null != _persistentStore) {
	            jobIds = _persistentStore.getJobIDs();
		    }
		    if (LOGGER.isDebugEnabled()) {
		        logJobIDs(jobIds);
		    }
		} finally {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
		}
	    // This overload never returns null: a missing store or an empty result yields an empty
	    // list.
	    if (null == jobIds) {
	        jobIds = new ArrayList<String>(0);
	    }
		
		return jobIds;  
	}

	/**
	 * Query the job ids based on the query options.
	 * 
	 * @return get a list of job ids matching the query options.
	 * 
	 * @exception JobException if the user lacks permission or the jobs could not be queried.
	 * @see #getJobIDs()
	 */
	public List<String> getJobIDs(JobQueryOptions queryOptions) throws JobException {
		
		verifyOpenForBusiness();

		List<String> jobIds = null;
	  	
		SecurityContextHelper securityContextHelper = null;
		try {
	        securityContextHelper = 
	            new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
	                                      getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());

		    if(!securityContextHelper.hasCapability("GetJobIds")){
	        	throw new JobException(RB.getStringResource("JobManager.user.permission.getJobIDs.failed.ex.txt"));
			}
			
		    // Whatever the queue returns is passed back as is, with no replacement for null.
		    jobIds = _jobQ.getJobIDs(queryOptions);
		} finally {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
		}
		return jobIds;  
	}

    /**
     * Get the SAS listing lines from the job's results for the given task name.
     * 
     * @param jobID the unique identifier for the submitted job.
     * @param taskName the name of the task whose listing you want to retrieve from the job's results.
     * @param startLine the zero-based line number to start retrieving listing lines.
     * @param lineCount The number of lines to retrieve - up to the max number of log lines, if configured.
     * 
     * @return List of listing lines; empty if the job does not exist.
     * 
     * @exception JobExecutionException if the user lacks permission, if the task does not exist
     *              or if the listing lines could not be read from the persistent store.
     * 
     * @see com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface
     */
    public LineItemList getSASListingLines(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException {

	    LineItemList lineItemList = new LineItemList();
	
	    verifyOpenForBusiness();
  	
  	    SecurityContextHelper securityContextHelper = null;
  	
	    try {

  	        final SubmittedJobInterface submittedJob = getSubmittedJob(jobID);            
            if (null != submittedJob) {
        	    securityContextHelper = 
        		    new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
							  		  		  getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
        	    if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
        		    // Elevate privileges to getJobResults
        		    if(!securityContextHelper.hasCapability("GetJobResults")){
        	            throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.getJobResults.failed.ex.txt"));
        		    }
        	    }
            
                SubmittedTaskInterface submittedTask = getSubmittedTask(submittedJob, taskName);
                // Lines are read from the job's own persistent store, addressed by the task id,
                // start line and capped count.
                lineItemList = submittedJob.getPersistentStore()
                    .getTaskListEntries(newLogListSegment(submittedTask.getID(), startLine, lineCount));
            }
        } catch (SASLogException e) {
            throw new JobExecutionException(e);
  	    } catch (JobException e) {
  	        throw new JobExecutionException(e);  	
  	    } finally {
	        if (null != securityContextHelper) {
	            securityContextHelper.destroy();
	        }
  	    }
  	    return lineItemList;
    }
    
    /**
     * Get the SAS log lines from the job's results for the given task name.
     * 
     * @param jobID the unique identifier for the submitted job.
     * @param taskName the name of the task whose log you want to retrieve from the job's results.
     * @param startLine the zero-based line number to start retrieving log lines.
     * @param lineCount The number of lines to retrieve - up to the max number of log lines, if configured.
     * 
     * @return List of log lines; empty if the job does not exist.
     * 
     * @exception JobExecutionException if the user lacks permission, if the task does not exist
     *              or if the log lines could not be read from the persistent store.
     * 
     * @see com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface
     */
    public LogLineItemList getSASLogLines(String jobID, String taskName, int startLine, int lineCount) throws JobExecutionException {

	    LogLineItemList logLineItemList = new LogLineItemList(); 

  	    verifyOpenForBusiness();
  	
  	    SecurityContextHelper securityContextHelper = null;
  	
	    try {
            
  	        final SubmittedJobInterface submittedJob = getSubmittedJob(jobID);            
            if (null != submittedJob) {
        	    securityContextHelper = 
        		new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
							  		      getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
        	    if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
        		    // Elevate privileges to getJobResults
        		    if(!securityContextHelper.hasCapability("GetJobResults")){
        	            throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.getJobResults.failed.ex.txt"));
        		    }
        	    }
            
		        SubmittedTaskInterface submittedTask = getSubmittedTask(submittedJob, taskName);
                logLineItemList = submittedJob.getPersistentStore()
                    .getTaskLogEntries(newLogListSegment(submittedTask.getID(), startLine, lineCount));
			}
  	    } catch (JobException e) {
  	        throw new JobExecutionException(e);
  	    } catch (SASLogException e) {
            throw new JobExecutionException(e);
        } finally {
	        if (null != securityContextHelper) {
	        	securityContextHelper.destroy();
	        }
  	    }
  	    return logLineItemList;
    }

    /**
     * Get the status history for a task. 
     * 
     * If the job does not exist or the task has no history then an empty list will be returned.
     * 
     * @param jobID the unique identifier for the job submitted by the client.
     * @param taskName the name of the task for which the user wants the status(es).
     * @param start the zero based index of the first status to return; negative values are treated as zero.
     * @param count the number of status entries to return starting at the specified start index;
     * 		  values below one are treated as one.
     * 
     * @return returns list of task statuses from the task history.
     * 
     * @exception JobExecutionException.  If the task does not exist or an exception occurs during job processing.
     */
	public List<TaskStatus> getTaskStatusHistory(String jobID
											   , String taskName
											   , int start
											   , int count) throws JobExecutionException{

	    List<TaskStatus> statuses = new ArrayList<TaskStatus>();
	    
	    verifyOpenForBusiness();

	    SecurityContextHelper securityContextHelper = null;
	    
	    try {
	        final SubmittedJobInterface submittedJob = getSubmittedJob(jobID);            
            if (null != submittedJob) {
                
                securityContextHelper = 
                    new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
                                              getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
                
        	    if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
        		    // Elevate privileges to getJobStatus
        		    if(!securityContextHelper.hasCapability("GetJobStatus")){
        	            throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.getJobStatus.failed.ex.txt"));
        		    }
        	    }
                
	            SubmittedTaskInterface submittedTask = getSubmittedTask(submittedJob, taskName);
	            List<TaskHistory> taskHistory = submittedTask.getTaskHistory();
	      
		        // Example: start -2 and count 0 become 0 and 1, so only the first entry is
		        // returned. With 5 entries, start 3 and count 10 return entries 3 and 4; a start
		        // of 5 or more returns an empty list.
		        int _start = (start >= 0)? start : 0;
		        int _count = (count >= 1)? count : 1;
		      
		        if (taskHistory != null && taskHistory.size() > _start) {
		            for (int i = _start, j = _count; i < taskHistory.size() && j > 0; ++i, --j) {
		                statuses.add(taskHistory.get(i).getStatus());
					}
	            }	        	
	        }
	    } catch (JobException e) {
	        throw new JobExecutionException(e);
	    } finally {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
	    }
	    return statuses;
	}
	
    /**
     * Get the results for each execution of a task. 
     * 
     * If the job does not exist or the task has no history then an empty list will be returned.
     * 
     * @param jobID - the unique identifier for the job submitted by the client.
     * @param taskName - the name of the task for which the user wants the results.
     * @param start - the zero based index of the first result to return; negative values are treated as zero.
     * @param count - the number of results entries to return starting at the specified start 
     * 		  index; values below one are treated as one.
     *   
     * @return returns list of historical task results.
     * 
     * @exception JobExecutionException.  If the task does not exist, the user lacks permission or an
     *            exception occurs during job processing.
     */
	public List<TaskResults> getTaskResultsHistory(String jobID
							       		  		 , String taskName
							       		  		 , int start
							       		  		 , int count ) throws JobExecutionException{
    	
	    List<TaskResults> results = new ArrayList<TaskResults>();
    
	    verifyOpenForBusiness();

	    SecurityContextHelper securityContextHelper = null;

	    try {
            final SubmittedJobInterface submittedJob = getSubmittedJob(jobID);            
            if (null != submittedJob) {
        
                securityContextHelper = 
                    new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(),
                                              getSecuredUser(), _jobQueueConfig.isRoleBasedSecurityEnabled());
            
                // The task is looked up before the permission check, so a missing task is reported
                // as not found even to a caller without GetJobResults.
                SubmittedTaskInterface submittedTask = getSubmittedTask(submittedJob, taskName);
            
        	    if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
        		    // Elevate privileges to getJobResults
        		    if(!securityContextHelper.hasCapability("GetJobResults")){
        	            throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.getJobResults.failed.ex.txt"));
        		    }
        	    }
            
	            List<TaskHistory> taskHistory = submittedTask.getTaskHistory();
	      
		        // Same clamping as the status history: negative start becomes 0 and a count below
		        // 1 becomes 1.
		        int _start = (start >= 0)? start : 0;
		        int _count = (count >= 1)? count : 1;
		      
		        if (taskHistory != null && taskHistory.size() > _start) {
		            for (int i = _start, j = _count; i < taskHistory.size() && j > 0; ++i, --j) {	        	
		                results.add(taskHistory.get(i).getResults());
					}
		        }
	        }
	    } catch (JobException e) {
	        throw new JobExecutionException(e);
	    } finally {
	        if (securityContextHelper != null) {
	            securityContextHelper.destroy();
	        }
	    }
	    return results;
	}
	
	private LogListSegment newLogListSegment(String taskID, int startLine, int lineCount) {
	    
	    long maxLines = _jobQueueConfig.getMaxLogLines();
        int theLineCount = lineCount;
	    // Apply constraint
	    if (maxLines != 0 && maxLines < lineCount) {
	        // Reached only when maxLines is below lineCount, so a positive limit fits in an int.
	        theLineCount = new Long(maxLines).intValue();
	    }
	    LogListSegment logListSegment = new LogListSegment();
	    logListSegment.setTaskID(taskID);
	    logListSegment.setStartLine(startLine);
	    logListSegment.setLineCount(theLineCount);
	    
	    return logListSegment;
	}
	
	private SubmittedTaskInterface getSubmittedTask(SubmittedJobInterface submittedJob, String taskName)
		throws JobExecutionException {
	    
	    SubmittedTaskInterface submittedTask = null;
	    
	    List<SubmittedTaskInterface> tasks = submittedJob.getSubmittedTasks();
        
	    for (SubmittedTaskInterface taskIter : tasks) {
	        // The first task whose name equals taskName wins. No match, including a null taskName,
	        // throws JobExecutionException naming the task and the job.
	        if (taskIter.getName().equals(taskName)) {
	            submittedTask = taskIter;
	            break; // from for -task- loop
	        }
	    }
        if (null == submittedTask) {
            throw new JobExecutionException(
                MessageFormat.format(RB.getStringResource("JobManager.task.not.found.ex.fmt.txt")
                                   , taskName
                                   , submittedJob.getName()));
        }
        return submittedTask;
	}
	
    /**
     * Get the status for each of the jobs associated with the passed in list of job ids.
     * 
     * @param jobIDs List of unique identifiers which you want to retrieve the status for.
     * @param securityContextHelper helper for determining user privileges
	 * 
	 * @return List of JobStatus instances.
     * 
     * @exception JobExecutionException.  If an exception occurs during job processing.
     */
    private List<JobStatus> getStatusForJobs(List<String> jobIDs, SecurityContextHelper securityContextHelper) throws JobExecutionException {

	    verifyOpenForBusiness();

        int numJobs = jobIDs == null ? 0 : jobIDs.size();

	    List<JobStatus> jobStatuses = new ArrayList<JobStatus>(numJobs);
	    
	    if(numJobs > 0) {

    	    try {
                // For each job id throw a not found or not authorized exception.
            	SubmittedJobInterface submittedJob = null;
                // All or nothing: the first id that is unknown or not permitted fails the whole
                // call, and no partial list is returned. Statuses come back in the order of the
                // ids.
                for(int i=0; i<numJobs; i++) {
                	String jobID = jobIDs.get(i);
                	submittedJob = getSubmittedJob(jobID);
                    if (null == submittedJob) {
                        throw new JobExecutionException(Message.format(RB.getResources()
                                                                     , "JobRequestQueue.job.not.found.ex.fmt.txt"
                                                                     , jobID));
                    }
        	        if(!securityContextHelper.getPersonIdentity().equals(submittedJob.getSubmitterIdentity())) {
        		        // Elevate privileges to getJobStatus
        		        if(!securityContextHelper.hasCapability("GetJobStatus")){
        	                throw new JobExecutionException(RB.getStringResource("JobManager.user.permission.getJobStatus.failed.ex.txt"));
        		        }
                	}
        	        jobStatuses.add(submittedJob.getStatus());
                }                
            } catch (JobExecutionException e) {
            		throw e;
            } catch (JobException e) {
            		throw new JobExecutionException(e);
    	    }
	    }
    	return jobStatuses;
    } 

	private void verifyOpenForBusiness() throws IllegalStateException {
		// Checked in this order, so a manager that was never configured reports not configured
		// even after destroy.
		if (!_isConfigured) {
	        throw new IllegalStateException(RB.getStringResource("JobManager.not.configured.ex.txt"));
		}

        if(_shutdown) {
            throw new IllegalStateException(RB.getStringResource("JobManager.shutdown.ex.txt"));
        }
    }

	private void logFailedToRescheduleJob(String jobID
			, Exception exception) {
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("Failed to reschedule job [ID=" + jobID + ']', exception);
		}		
	}
	
	private static void logJobIDs(List<String> jobIDs) {
	    
	    if (null != jobIDs && LOGGER.isDebugEnabled()) {
 	
	        int numJobs = jobIDs.size();
	        // The capacity is only a sizing hint: 4 ids give 220 chars, and the builder grows if
	        // the ids are longer.
	        StringBuilder msg = new StringBuilder((100 + (30 * jobIDs.size())));
    	  
	        if (0 < numJobs) {
	            String lineSeparator = System.getProperty("line.separator");
	            msg.append("The Job Execution Service\'s job queue contains the following jobs:");
	            for (String jobID : jobIDs) {
	                msg.append(lineSeparator);
	                msg.append(jobID);
				}
            } else {
                msg.append("The Job Execution Service\'s job queue contains no jobs.");
            }
    	  
            LOGGER.debug(msg.toString());
	    }   
	}
	
    /**
     * Build a SAS log summary from the summary log entries of a persisted task.
     * 
     * @param persistedTask the persisted task whose summary log entries are sorted.
     * @return the SAS log summary with errors, warnings and application entries.
     */
    public SASLogSummary getSASLogSummary(Task persistedTask) {
        // All four lists are created up front, so a task with no summary entries yields empty
        // lists rather than null.
        SASLogSummary sasLogSummary = new SASLogSummary();
        sasLogSummary.setApplicationErrors(new LogLineItemList());
        sasLogSummary.setApplicationMessages(new LogLineItemList());
        sasLogSummary.setSASErrors(new LogLineItemList());
        sasLogSummary.setSASWarnings(new LogLineItemList());
        List<LogLineItem> applicationErrors = sasLogSummary.getApplicationErrors().getItems();
        List<LogLineItem> applicationMessages = sasLogSummary.getApplicationMessages().getItems(); 
        List<LogLineItem> sasErrors = sasLogSummary.getSASErrors().getItems();
        List<LogLineItem> sasWarnings = sasLogSummary.getSASWarnings().getItems();
        LogMessageTypeEnum logMessageType = null;
          
        // Only the four known message types are kept; entries of any other type are dropped from
        // the summary.
        for (LogLineItem summaryLogEntry : persistedTask.getSummaryLogEntries().getItems() ){
            logMessageType = summaryLogEntry.getMessageType();
            if (LogMessageTypeEnum.SAS_ERROR == logMessageType) {
                sasErrors.add(summaryLogEntry);
            } else if (LogMessageTypeEnum.SAS_WARN == logMessageType) {
                sasWarnings.add(summaryLogEntry);
            } else if (LogMessageTypeEnum.APP_ERROR == logMessageType) {
                // Application entries are split into name and message when both parse; otherwise
                // the raw entry is kept in the same list.
                String applicationName = ApplicationMessage.getApplicationName(summaryLogEntry.getLine());
                String applicationMessage = ApplicationMessage.getApplicationMessage(summaryLogEntry.getLine());
                if (null != applicationName && null != applicationMessage) {
                    LogLineItem logLineItem = new LogLineItem();
                    logLineItem.setLine(applicationMessage);
                    logLineItem.setApplicationName(applicationName);
                    logLineItem.setLineNumber(summaryLogEntry.getLineNumber());
                    applicationErrors.add(logLineItem);
                } else {
                    // Better not put the log entry in the wrong set. Just set it as is.
                    applicationErrors.add(summaryLogEntry);
                }
            } else if (LogMessageTypeEnum.APP_MSG == logMessageType) {
                String applicationName = ApplicationMessage.getApplicationName(summaryLogEntry.getLine());
                String applicationMessage = ApplicationMessage.getApplicationMessage(summaryLogEntry.getLine());
                if (null != applicationName && null != applicationMessage) {
                    LogLineItem logLineItem = new LogLineItem();
                    logLineItem.setLine(applicationMessage);
                    logLineItem.setApplicationName(applicationName);
                    logLineItem.setLineNumber(summaryLogEntry.getLineNumber());
                    applicationMessages.add(logLineItem);
                } else {
                    // Better not put the log entry in the wrong set. Just set it as is.
                    applicationMessages.add(summaryLogEntry);
                }
            } 
        }
        
        return sasLogSummary;
    }

    
    /**
     * Create a new SubmittedJob and set its drop box and event sender.
     * 
     * @param job the submitted job
     *
     * @param persistedJob the persistent representation of the job
     *
     * @param isCreatedFromStorage attribute indicating that the job is being recreated from 
     *                             persistent storage, or is a new job
     * 
     * @return a new submitted job instance.
     * 
     * @throws JobSubmissionException if an exception occurs while creating the job.
     */
    public SubmittedJobInterface newSubmittedJob(JobInterface job, Job persistedJob, 
                                                    boolean isCreatedFromStorage)
            throws JobSubmissionException {
        
        // getPersistentStore also binds the store to this manager before the job receives it.
        SubmittedJobInterface submittedJob = new SubmittedJob(job, getPersistentStore(), persistedJob, 
                                                              getJobQueueConfig(), isCreatedFromStorage);
        submittedJob.setDropBox(getDropBox());
        submittedJob.setJmsEventSender(getJmsEventSender());
        
        return submittedJob;
    }

    
    /**
     * Initialize the task history on the supplied submitted task.
     * 
     * @param submittedTask a submitted task requiring initialization of task history
     * @param persistedTask a persistent representation of the task
     */
    public void processTaskHistory(SubmittedTaskInterface submittedTask, Task persistedTask) {
        
        List<TaskHistory> taskHistories = new ArrayList<TaskHistory>();
        
        for(com.ralnoro.svcs.jobexecution.persistence.TaskHistory persistedTaskHistory : persistedTask.getTaskHistory()) {
            
            TaskHistory taskHistory = new TaskHistory(persistedTaskHistory.getId());
            taskHistory.setTask(submittedTask);
            
            TaskStatus taskHistoryStatus = new TaskStatus(persistedTaskHistory.getId(),submittedTask.getName());
            // History entries are past executions, so each is rebuilt as COMPLETED with its stored
            // completion code and times.
            taskHistoryStatus.setExecutionState(ExecutionState.COMPLETED);
            taskHistoryStatus.setCompletionCode(CompletionCode.fromValue(persistedTaskHistory.getCompletionCode()));
            if (persistedTaskHistory.getExceptionMsg() != null) {
                // Only the stored message survives; it is wrapped in a new JobException without
                // the original cause.
                taskHistoryStatus.setException(new JobException(persistedTaskHistory.getExceptionMsg()));
            }
            taskHistoryStatus.setSubmittedTime(persistedTaskHistory.getSubmittedTime());
            taskHistoryStatus.setQueuedTime(persistedTaskHistory.getQueuedTime());
            taskHistoryStatus.setStartedTime(persistedTaskHistory.getStartedTime());
            taskHistoryStatus.setCompletedTime(persistedTaskHistory.getCompletedTime());
            taskHistory.setStatus(taskHistoryStatus);
            
            TaskResults taskHistoryResults = new TaskResults(persistedTaskHistory.getId(), submittedTask.getName());
            // A history entry without stored results still gets an empty TaskResults.
            if (persistedTaskHistory.getTaskHistoryResults() != null) {
                for(TaskHistoryResult persistedTaskHistoryResult : persistedTaskHistory.getTaskHistoryResults()) {
                    taskHistoryResults.setOutputParameter(persistedTaskHistoryResult.getOutputName(), 
                                                                               persistedTaskHistoryResult.getOutputValue());
                }
            }
            SASLogSummary sasLogSummary = new SASLogSummary();
            sasLogSummary.setApplicationErrors(new LogLineItemList());
            sasLogSummary.setApplicationMessages(new LogLineItemList());
            sasLogSummary.setSASErrors(new LogLineItemList());
            sasLogSummary.setSASWarnings(new LogLineItemList());
            if (persistedTaskHistory.getSummaryLogEntries() != null) {
                LogMessageTypeEnum logMessageType = null;
                for (Iterator summaryLogEntryIterator = persistedTaskHistory.getSummaryLogEntries().iterator();
                     summaryLogEntryIterator.hasNext();) {
                    // Every summary entry is cast to TaskLogLineItem, so an entry of another type
                    // throws ClassCastException.
                    TaskLogLineItem summaryLogEntry = (TaskLogLineItem)summaryLogEntryIterator.next();
                    logMessageType = summaryLogEntry.getMessageType();
                    if (LogMessageTypeEnum.SAS_ERROR == logMessageType) {
                        sasLogSummary.getSASErrors().getItems().add(summaryLogEntry);
                    } else if (LogMessageTypeEnum.SAS_WARN == logMessageType) {
                        sasLogSummary.getSASWarnings().getItems().add(summaryLogEntry);
                    } else if (LogMessageTypeEnum.APP_ERROR == logMessageType) {
                        String applicationName = ApplicationMessage.getApplicationName(summaryLogEntry.getLine());
                        String applicationMessage = ApplicationMessage.getApplicationMessage(summaryLogEntry.getLine());
                        if (null != applicationName && null != applicationMessage) {
                            LogLineItem logLineItem = new LogLineItem();
                            logLineItem.setLine(applicationMessage);
                            logLineItem.setApplicationName(applicationName);
                            logLineItem.setLineNumber(summaryLogEntry.getLineNumber());
                            sasLogSummary.getApplicationErrors().getItems().add(logLineItem);
                        } else {
                            // Better not put the log entry in the wrong set. Just set it as is.
                            sasLogSummary.getApplicationErrors().getItems().add(summaryLogEntry);
                        }
                    } else if (LogMessageTypeEnum.APP_MSG == logMessageType) {
                        String applicationName = ApplicationMessage.getApplicationName(summaryLogEntry.getLine());
                        String applicationMessage = ApplicationMessage.getApplicationMessage(summaryLogEntry.getLine());
                        if (null != applicationName && null != applicationMessage) {
                            LogLineItem logLineItem = new LogLineItem();
                            logLineItem.setLine(applicationMessage);
                            logLineItem.setApplicationName(applicationName);
                            logLineItem.setLineNumber(summaryLogEntry.getLineNumber());
                            sasLogSummary.getApplicationMessages().getItems().add(logLineItem);
                        } else {
                            // Better not put the log entry in the wrong set. Just set it as is.
                            sasLogSummary.getApplicationMessages().getItems().add(summaryLogEntry);
                        }
                    } 
                }
            }
            
            taskHistoryResults.setSASLogSummary(sasLogSummary);
            taskHistory.setResults(taskHistoryResults);

            taskHistories.add(taskHistory);
        }
        
        // The rebuilt list replaces the task's history as a whole, in the order the persisted task
        // returns it.
        submittedTask.setTaskHistory(taskHistories);
    }
} // public class JobManager
