/*
 * Wraps a client-defined job so it can be queued, run, rescheduled and cleaned up. The
 * constructors check the client's tasks and wrap each one as a submitted task. They build the
 * job's status and results from the tasks' own status and results objects, and for new submissions
 * they settle the priority the submitter's capabilities allow. While the job runs,
 * updateExecutionState changes the shared JobStatus under the job lock, then optionally sends a
 * queued, started or completed event and persists the status. reinitializeForScheduling builds a
 * fresh SubmittedJob for the next run of a scheduled job, carrying over completion counts and a
 * bounded task history and clearing the last run's results and logs. destroy releases the tasks,
 * the persisted job and, for scheduled jobs, the submitter's security context.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.entities.GUID;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.events.client.senders.EventSenderInterface;
import com.ralnoro.svcs.jobexecution.JobEvent;
import com.ralnoro.svcs.jobexecution.JobObserverInterface;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.client.Event;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.impl.i18n.RB;
import com.ralnoro.svcs.jobexecution.persistence.Job;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;
import com.ralnoro.svcs.jobexecution.persistence.Task;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;

import java.io.File;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Implementation of SubmittedJobInterface.
 * 
 */
public final class SubmittedJob implements SubmittedJobInterface
{
    private final static Logger LOGGER = Logger.getLogger(SubmittedJob.class);

    /**
     * A new GUID serves freshly submitted jobs; the persisted-job constructor overwrites it before
     * init runs, because init stamps this ID into the JobStatus and JobResults it builds.
     */
    private String _id = GUID.newGUID();
    /**
     * Built once in init from the task status list; updateExecutionState changes its execution
     * state while holding _jobLock.
     */
    private JobStatus _jobStatus;
    /**
     * Handed out only as a clone by getResults when cloning succeeds.
     */
    private JobResults _jobResults;
    /**
     * The client's job definition; most getters of this class simply delegate to it.
     */
    private JobInterface _job;
    
    // List of SubmittedTaskInterface objects
    private List<SubmittedTaskInterface> _tasks;

    /**
     * addObserver and removeObserver synchronize on this object; notifyObservers calls it without
     * taking that monitor here.
     */
    private final JobObservable _jobObservable = new JobObservable();

    /**
     * Held for the whole of updateExecutionState and exposed through getLock so callers can group
     * their own status changes with it.
     */
    private final ReentrantLock _jobLock = new ReentrantLock();
    /**
     * Volatile because one thread registers itself here while cancel may read it from another
     * thread.
     */
    private volatile Thread _jobRunnerThread;
    /**
     * Set by cancel and read by isCanceled; nothing in this class resets it to false.
     */
    private volatile boolean _canceled;

    /**
     * Set by the new-job constructor and by reinitializeForScheduling; the persisted-job
     * constructor leaves it null until setSecurityContextHelper is called.
     */
    private SecurityContextHelper _securityContextHelper;

    // Persistent store for the job, its tasks and their logs.
    private JobExecutionServicePersistenceInterface _persistentStore;
    
    /**
     * The execution priority of the job.
     */
    private JobPriorityType _jobPriority = JobPriorityType.NORMAL;

    /**
     * Identity of the submitter of the job.
     */
    private String _jobSubmitterIdentity;
    
    /**
     * Copied from the security context for new jobs, or from the persisted record otherwise.
     */
    private String _jobSubmitterPrincipal;
    
    /**
     * Filled the same way as the principal.
     */
    private String _jobSubmitterDomain;
    
    /**
     * Final, fixed by the constructor; when true, init skips the checks on SAS code and stored
     * process paths.
     */
    private final boolean _isCreatedFromStorage;

    /**
     * updateExecutionState, destroy, reinitializeForScheduling and the history-count resolver
     * dereference this without a null check, so it has to be set for those calls to work.
     */
    private JobQueueConfigInterface _jobQueueConfig;
    
    /**
     * Passed on unchanged to the job built by reinitializeForScheduling.
     */
    private DropBox _dropBox;    

    /**
     * May stay null; updateExecutionState then sends no events.
     */
    private EventSenderInterface _jmsEventSender;

    /**
     * The size of the SAS log block that clients can read at once.
     */
    private int _logBufferSize;
        
    /**
     * A flag indicator that the job should remain active and should not be
     * considered for automatic cleanup.
     */
    private boolean _keepAlive;
    
    /**
     * Captured by setDropBox rather than set directly.
     */
    private URI _stickyRandomURI;
    
    /**
     * When set, execution state updates are neither sent as events nor
     * persisted.
     */
    private volatile boolean _ignoreUpdates;
    
    /**
     * Reads the policy's current selection target at the moment of this call, so the remembered
     * URI is whatever selection is current on this call; reinitializeForScheduling calls this
     * again and so captures a fresh target for the new job.
     */
    public void setDropBox(DropBox dropBox)
    {
      _dropBox = dropBox;
      
      // Remember the AppServer selected by the sticky random load
      // balancing policy.
      _stickyRandomURI = StickyRandomPolicy.getSelectionTarget();
    }
    
    /**
     * Returns the DropBox object for the session.
     */
    public DropBox getDropBox()
    {
        // Same object that was passed to setDropBox; null until then.
        return _dropBox;
    }
    
    /**
     * Returns the URI of the AppServer selected by the sticky random 
     * policy.
     */
    public URI getStickyRandomURI()
    {
      // Null until setDropBox has been called.
      return _stickyRandomURI;
    }
    
    /**
     * Optional sender of JMS execution events.
     */
    public void setJmsEventSender(EventSenderInterface jmsEventSender)
    {
        // Passing null turns off event sending in updateExecutionState.
        _jmsEventSender = jmsEventSender;
    }
    
    public EventSenderInterface getJmsEventSender()
    {
        return _jmsEventSender;
    }

    /**
     * @param logBufferSize the size of the SAS log block clients can read at once.
     */
    public void setLogBufferSize(int logBufferSize)
    {
        // Stored as given; this class does no range check on it.
        _logBufferSize = logBufferSize;
    }
    
    public int getLogBufferSize()
    {
        return _logBufferSize;
    }
    
    /**
     * Constructor for a newly submitted job.
     * 
     * @param job a JobInterface object (user-defined object).
     * @param securityContextHelper security context of the submitter; not null.
     * @param persistentStore the persistent store; not null.
     * @param jobQueueConfig JobQueue configuration
     * @throws JobSubmissionException
     */
    public SubmittedJob(JobInterface job, SecurityContextHelper securityContextHelper, JobExecutionServicePersistenceInterface persistentStore, JobQueueConfigInterface jobQueueConfig) throws JobSubmissionException
    {
        // Checked before anything else because resolvePriority and the three submitter setters
        // below all read from this helper.
        if (securityContextHelper == null)
        {
            throw new IllegalArgumentException("A non-null SecurityContextHelper must be specified.");
        }
        // New submissions always validate task contents in init.
        _isCreatedFromStorage = false;
        setJobQueueConfig(jobQueueConfig);
        // No persisted job is passed, so each task wrapper is built without a stored task ID and
        // the job status starts with no restored timings.
        init(job, persistentStore, null, _isCreatedFromStorage);
        
        // Runs after init because it reads the execution and priority types from _job; if the
        // submitter holds no matching capability it throws, and the job is never built.
        resolvePriority(securityContextHelper);
        setSecurityContextHelper(securityContextHelper);
        
        // The submitter fields are taken from the same security context used for the priority
        // check.
        setSubmitterIdentity(securityContextHelper.getPersonIdentity());
        setSubmitterPrincipal(securityContextHelper.getUserPrincipal());
        setSubmitterDomain(securityContextHelper.getUserDomain());
    }
    
    /**
     * Constructor for a job based on a persisted job.
     * 
     * @param job a JobInterface object (user-defined object).
     * @param persistentStore the persistent store; not null.
     * @param persistedJob a persisted job; not null.
     * @param jobQueueConfig JobQueue configuration
     * @param isCreatedFromStorage whether this job is re-created from storage
     * @throws JobSubmissionException
     */
    public SubmittedJob(JobInterface job, JobExecutionServicePersistenceInterface persistentStore, Job persistedJob, JobQueueConfigInterface jobQueueConfig, boolean isCreatedFromStorage)
        throws JobSubmissionException
    {              
    	// This check comes before init because init and the submitter setters below both read from
    	// the persisted job.
    	if (persistedJob == null) 
        {
            throw new IllegalArgumentException("A non-null persisted Job must be specified.");
        }
    	
    	// Callers choose this flag; reinitializeForScheduling passes false, so task contents are
    	// validated again and no timings are restored.
    	_isCreatedFromStorage = isCreatedFromStorage;    	
    	
        // Assigned before init so JobStatus and JobResults carry the stored ID instead of a new
        // GUID.
        _id = persistedJob.getId();
        setJobQueueConfig(jobQueueConfig);
        // persistedJob associates the client and the persisted submitted job.
        init(job, persistentStore, persistedJob, isCreatedFromStorage);

        // Priority stays at the NORMAL default and no security context is set here; callers such
        // as reinitializeForScheduling must call resolvePriority and setSecurityContextHelper
        // themselves.
        setSubmitterIdentity(persistedJob.getClientIdentity());
        setSubmitterPrincipal(persistedJob.getClientPrincipal());
        setSubmitterDomain(persistedJob.getClientDomain());    
    }
    
    /**
     * Shared by both constructors: validates arguments and tasks, wraps each task, and builds the
     * aggregate status and results; any failure throws before _persistentStore is assigned.
     */
    private void init(JobInterface job,
    		JobExecutionServicePersistenceInterface persistentStore,
    		Job persistedJob, boolean isCreatedFromStorage) 
        throws JobSubmissionException
    {
        if (job == null)
        {
            throw new IllegalArgumentException("A non-null JobInterface must be specified.");
        }
    	
        if (persistentStore == null)
        {
            throw new IllegalArgumentException("A non-null PersistenceInterface must be specified.");
        }

        _job = job;

        // An empty task list is rejected just below with a JobSubmissionException.
        List<TaskInterface> jobTasks = job.getTasks();

        // If job does not have any tasks... 
        if (jobTasks.isEmpty())
        {
            throw new JobSubmissionException(RB.getStringResource("SubmittedJob.no.task.ex.txt"));
        }
        
        // In multiple tasks, some can be of type STORED_PROCESS and some can be of type SAS_CODE.
        int numTasks = jobTasks.size();
        // Tasks keep the client's order, which is also the order of the status and results lists
        // below.
        _tasks = new ArrayList<SubmittedTaskInterface>(numTasks);
        
        // Check that all task names are unique.
        Set<String> taskNames = new HashSet<String>(numTasks);
        
        // These locals are reused on each loop pass instead of being declared inside it.
        TaskInterface clientTask = null;
        String taskName = null;
        TaskType taskType = null;
        List<TaskStatus> taskStatusList = new ArrayList<TaskStatus>(numTasks);
        List<TaskResults> taskResultsList = new ArrayList<TaskResults>(numTasks);

        SubmittedTaskInterface task = null;

        // Each pass validates one client task, wraps it by type, checks its name and records its
        // status and results.
        Iterator<TaskInterface> iter = jobTasks.iterator();
        while (iter.hasNext())
        {
            clientTask = iter.next();
            taskType = clientTask.getType();
            // Only SAS_CODE and STORED_PROCESS are accepted; any other type ends submission with
            // an error.
            if (taskType.equals(TaskType.SAS_CODE))
            {      	
                // A task that persists its connection may omit its code; otherwise a null or empty
                // code list fails, for example a non-persisting task with zero code lines.
                if (!isCreatedFromStorage())
                {
                	SASTaskInterface sasTask = (SASTaskInterface)clientTask;
                	if (!sasTask.isPersistingConnection() &&
                		(sasTask.getSASCode() == null || sasTask.getSASCode().size() == 0))
                	{
                		// SAS code not specified; validated only for jobs
                		// not re-created from storage.
                		throw new JobSubmissionException("SAS code must be specified for a SAS task.");
                	}
                }
                // With a persisted job, the wrapper receives the stored task ID looked up by task
                // name, so a rebuilt job keeps its earlier task IDs.
                task = (persistedJob == null) ? new SubmittedTaskForWSPS(clientTask, this) : 
                	new SubmittedTaskForWSPS(clientTask, this, persistedJob.getTaskIdForName(clientTask.getName()));        	
            }
            else if (taskType.equals(TaskType.STORED_PROCESS))
            {       	
                // Same rule as for SAS code: a non-persisting stored process task needs a
                // non-empty path.
                if (!isCreatedFromStorage())
                {
                	StoredProcessTaskInterface stpTask = 
                		(StoredProcessTaskInterface)clientTask;
                	if (!stpTask.isPersistingConnection() &&
                		(stpTask.getStoredProcessPath() == null || 
                		 stpTask.getStoredProcessPath().length() == 0))
                	{
                		// The storedprocess path not specified; validated only
                		// for jobs not re-created from storage.
                		throw new JobSubmissionException("The storedprocess path must be specified for a StoredProcess task.");
                	}            	
                }
                // Built the same way as the SAS wrapper, with or without a stored task ID.
                task = (persistedJob == null) ? new SubmittedTaskForSTPS(clientTask, this) : 
                	new SubmittedTaskForSTPS(clientTask, this, persistedJob.getTaskIdForName(clientTask.getName()));
            } else
            {
                // Unsupported task type
                throw new JobSubmissionException(RB.getStringResource("SubmittedJob.unsupported.taskType.ex.txt"));
            }
            // Uniqueness is checked on the wrapper's name; for example, two tasks both named
            // "load" make the second one throw, and construction fails as a whole.
            taskName = task.getName();
            
            if (taskNames.contains(taskName))
            {
                // Duplicate task name
                throw new JobSubmissionException(RB.getStringResource("SubmittedJob.duplicate.taskName.ex.txt"));
            }
            
            taskNames.add(taskName);

            // Appended only after the name check passes, so _tasks never holds two tasks with the
            // same name in a built job.
            _tasks.add(task);

            // Initialize the Status and Result objects
            taskStatusList.add(task.getStatus());
            // Each task's own status and results objects go into the lists handed to JobStatus and
            // JobResults.
            taskResultsList.add(task.getResults());
        }

        // Uses _id, which the persisted-job constructor has already replaced with the stored ID.
        _jobStatus = new JobStatus(_id, job.getName(), taskStatusList);
        // Timings and the completed-run count are restored only when rebuilding from storage with
        // a record present; otherwise the status keeps the values JobStatus gives it.
        if (isCreatedFromStorage && null != persistedJob){
        	_jobStatus.setExecutionState(ExecutionState.fromValue(persistedJob.getExecutionState()));
        	_jobStatus.setCompletedExecutions(persistedJob.getCompletedExecutions());
        	_jobStatus.setCompletedTime(persistedJob.getCompletedTime());
        	_jobStatus.setQueuedTime(persistedJob.getQueuedTime());
        	_jobStatus.setStartedTime(persistedJob.getStartedTime());
        	_jobStatus.setSubmittedTime(persistedJob.getSubmittedTime());
        		
        }
        // Built from the same per-task results list gathered in the loop.
        _jobResults = new JobResults(_id, job.getName(), taskResultsList);

        // Set last, so a failed validation leaves no store attached.
        _persistentStore = persistentStore;
    }
    
    /**
     * Picks a capability table by execution type: SCHEDULED is tested first, IMMEDIATE uses the
     * interactive table, and every other type, including BATCH, uses the batch table; a null
     * result means no capability at all and fails submission.
     */
    public void resolvePriority(SecurityContextHelper securityContextHelper) throws JobSubmissionException
    {
        // Both values come from the client job, so _job must already be set by init.
        JobExecutionType jobType = _job.getExecutionType();
        JobPriorityType jobPriorityType = _job.getPriorityType();

        // Check if the submitter for the job has authorization to submit
        // a job with the specified priority.  If not, the priority is
        // downgraded.
        JobPriorityType allowedJobPriority = null;

        // JobException raised while checking capabilities is rethrown as a JobSubmissionException,
        // matching this method's throws clause.
        try
        {
        if (isScheduled()) {
        	allowedJobPriority = getAllowedScheduledJobPriority(securityContextHelper, jobPriorityType);
            if (allowedJobPriority == null)
            {
                throw new JobSubmissionException(RB.getStringResource("SubmittedJob.user.permission.scheduleJob.failed.ex.txt"));
            }
            // The stored priority may be lower than the one requested, but never higher.
            _jobPriority = allowedJobPriority;
        }
        else if (JobExecutionType.IMMEDIATE.equals(jobType))
        {
            allowedJobPriority = getAllowedInteractiveJobPriority(securityContextHelper, jobPriorityType);
            if (allowedJobPriority == null)
            {
                throw new JobSubmissionException(RB.getStringResource("SubmittedJob.user.permission.submitJob.interactive.failed.ex.txt"));
            }
            _jobPriority = allowedJobPriority;
        } else
        {
            allowedJobPriority = getAllowedBatchJobPriority(securityContextHelper, jobPriorityType);
            if (allowedJobPriority == null)
            {
                throw new JobSubmissionException(RB.getStringResource("SubmittedJob.user.permission.submitJob.batch.failed.ex.txt"));
            }
            _jobPriority = allowedJobPriority;
        }       
        } catch(JobException e) {
        	// Wraps the capability failure so callers see only JobSubmissionException.
        	throw new JobSubmissionException(e);
        }
    }

    /**
     * Valid job priorities for batch jobs.
     * 
     * @throws JobException
     */
    private static JobPriorityType getAllowedBatchJobPriority(SecurityContextHelper securityContextHelper, JobPriorityType jobPriorityType) throws JobException
    {
        // Steps down from the requested level to the highest level the submitter holds; for
        // example HIGH requested with only the normal capability gives NORMAL, and with no batch
        // capability gives null. A null helper or an unknown priority also gives null.
        JobPriorityType allowedJobPriority = null;

        if (securityContextHelper != null)
        {
            if (JobPriorityType.HIGH.equals(jobPriorityType))
            {
                if (securityContextHelper.hasCapability("SubmitHighPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.HIGH;
                } else if (securityContextHelper.hasCapability("SubmitNormalPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.NORMAL;
                } else if (securityContextHelper.hasCapability("SubmitLowPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            } else if (JobPriorityType.NORMAL.equals(jobPriorityType))
            {
                // Holding the high capability still yields NORMAL here, because the result is
                // never above the requested level.
                if (securityContextHelper.hasCapability("SubmitNormalPriorityBatchJob") ||
                    securityContextHelper.hasCapability("SubmitHighPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.NORMAL;
                } else if (securityContextHelper.hasCapability("SubmitLowPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            } else if (JobPriorityType.LOW.equals(jobPriorityType))
            {
                // Any one of the three batch capabilities is enough to grant LOW.
                if (securityContextHelper.hasCapability("SubmitLowPriorityBatchJob") ||
                    securityContextHelper.hasCapability("SubmitNormalPriorityBatchJob") ||
                    securityContextHelper.hasCapability("SubmitHighPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            }
        }

        return allowedJobPriority;
    }

    /**
     * Valid job priorities for interactive jobs.
     * 
     * @throws JobException 
     */
    private static JobPriorityType getAllowedInteractiveJobPriority(SecurityContextHelper securityContextHelper, JobPriorityType jobPriorityType) throws JobException
    {
        // Same step-down rules as the batch table, checked against the interactive capabilities.
        JobPriorityType allowedJobPriority = null;

        if (securityContextHelper != null)
        {
            if (JobPriorityType.HIGH.equals(jobPriorityType))
            {
                if (securityContextHelper.hasCapability("SubmitHighPriorityInteractiveJob"))
                {
                    allowedJobPriority = JobPriorityType.HIGH;
                } else if (securityContextHelper.hasCapability("SubmitNormalPriorityInteractiveJob"))
                {
                    allowedJobPriority = JobPriorityType.NORMAL;
                } else if (securityContextHelper.hasCapability("SubmitLowPriorityInteractiveJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            } else if (JobPriorityType.NORMAL.equals(jobPriorityType))
            {
                if (securityContextHelper.hasCapability("SubmitNormalPriorityInteractiveJob") ||
                    securityContextHelper.hasCapability("SubmitHighPriorityInteractiveJob"))
                {
                    allowedJobPriority = JobPriorityType.NORMAL;
                } else if (securityContextHelper.hasCapability("SubmitLowPriorityInteractiveJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            } else if (JobPriorityType.LOW.equals(jobPriorityType))
            {
                if (securityContextHelper.hasCapability("SubmitLowPriorityInteractiveJob") ||
                    securityContextHelper.hasCapability("SubmitNormalPriorityInteractiveJob") ||
                    securityContextHelper.hasCapability("SubmitHighPriorityInteractiveJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            }
        }

        return allowedJobPriority;
    }
    
    /**
     * Valid job priorities for scheduled jobs.
     * 
     * @throws JobException
     */
    private static JobPriorityType getAllowedScheduledJobPriority(SecurityContextHelper securityContextHelper, JobPriorityType jobPriorityType) throws JobException
    {
        // Same step-down rules again, checked against the schedule capabilities.
        JobPriorityType allowedJobPriority = null;

        if (securityContextHelper != null)
        {
            if (JobPriorityType.HIGH.equals(jobPriorityType))
            {
                if (securityContextHelper.hasCapability("ScheduleHighPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.HIGH;
                } else if (securityContextHelper.hasCapability("ScheduleNormalPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.NORMAL;
                } else if (securityContextHelper.hasCapability("ScheduleLowPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            } else if (JobPriorityType.NORMAL.equals(jobPriorityType))
            {
                if (securityContextHelper.hasCapability("ScheduleNormalPriorityBatchJob") ||
                    securityContextHelper.hasCapability("ScheduleHighPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.NORMAL;
                } else if (securityContextHelper.hasCapability("ScheduleLowPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            } else if (JobPriorityType.LOW.equals(jobPriorityType))
            {
                if (securityContextHelper.hasCapability("ScheduleLowPriorityBatchJob") ||
                    securityContextHelper.hasCapability("ScheduleNormalPriorityBatchJob") ||
                    securityContextHelper.hasCapability("ScheduleHighPriorityBatchJob"))
                {
                    allowedJobPriority = JobPriorityType.LOW;
                }
            }
        }

        return allowedJobPriority;
    }
    
    /**
     * This constructor argument indicates whether the job is re-created
     * from the job already persisted in the store.
     */
    public boolean isCreatedFromStorage()
    {
    	// Reflects only the constructor argument; it never changes afterwards.
    	return _isCreatedFromStorage;
    }
    
    /*
     * JobQueue configuration
     */
    private void setJobQueueConfig(JobQueueConfigInterface jobQueueConfig)
    {
        // Private; only the constructors set it.
        _jobQueueConfig = jobQueueConfig;
    }
    
    public JobQueueConfigInterface getJobQueueConfig()
    {
        return _jobQueueConfig;
    }

    /**
     * Returns the list of JobTasks associated with this job.
     */
    public List<TaskInterface> getTasks()
    {
        // Returns the client's task definitions, not the submitted wrappers held in _tasks; use
        // getSubmittedTasks for those.
        return _job.getTasks();
    }

    public TaskInterface getTask(String taskName)
    {
        return _job.getTask(taskName);
    }
    
    public List<TaskInterface> getTasks(TaskType taskType)
    {
        return _job.getTasks(taskType);
    }

    /**
     * Either a fresh GUID or the ID taken from the persisted record.
     */
    public String getID()
    {
        return _id;
    }

    public String getDescription()
    {
        return _job.getDescription();
    }
    
    public Set<String> getKeywords()
    {
        return _job.getKeywords();
    }
    
    public String getName()
    {
        return _job.getName();
    }
    
    public JobPriorityType getJobPriority()
    {
    	// NORMAL until resolvePriority succeeds.
    	return _jobPriority;
    }
    
    public boolean isInteractive()
    {
        // The three predicates each compare one constant, so at most one of them is true, and none
        // is when the type matches none of the three.
        return JobExecutionType.IMMEDIATE.equals(_job.getExecutionType()); 
    }
    
    public boolean isBatch()
    {
        return JobExecutionType.BATCH.equals(_job.getExecutionType()); 
    }
    
    public boolean isScheduled()
    {
        return JobExecutionType.SCHEDULED.equals(_job.getExecutionType()); 
    }

    public JobExecutionType getJobExecutionType()
    {
        return _job.getExecutionType(); 
    }    
    
    public boolean isReusingConnections()
    {
    	return _job.isReusingConnections();
    }
        
    /**
     * This and the three getters below delegate to the client job; the two timeout checks treat
     * zero or a negative value as no limit.
     */
    public long getMaxQueuedTime()
    {
    	return _job.getMaxQueuedTime();
    }
    
    public long getMaxExecutionTime()
    {
    	return _job.getMaxExecutionTime();    
    }
    
    public long getMaxQueuedTimeForTasks()
    {
    	return _job.getMaxQueuedTimeForTasks();
    }

    public long getMaxExecutionTimeForTasks()
    {
       	return _job.getMaxExecutionTimeForTasks();
    }

    /**
     * Compares the current time with the queued time plus the limit; for example queued at 10,000
     * ms with a 5,000 ms limit reports true once the clock passes 15,000 ms. With a positive limit
     * the status must already hold a queued time.
     */
    public boolean hasQueuedTimeoutOccurred()
    {
    	boolean hasQueuedTimeoutOccurred = false;
    	
    	if (getMaxQueuedTime() > 0) 
    	{
    		if (System.currentTimeMillis() > (getStatus().getQueuedTime().getTime() + getMaxQueuedTime()))
    		{
    			hasQueuedTimeoutOccurred = true;
    		}
    	}
    	
    	return hasQueuedTimeoutOccurred;
    }
    
    /**
     * Same rule as the queued check, measured from the started time; with a positive limit the
     * status must already hold a started time.
     */
    public boolean hasExecutionTimeoutOccurred()
    {
    	boolean hasExecutionTimeoutOccurred = false;

    	if (getMaxExecutionTime() > 0)
    	{
    		if (System.currentTimeMillis() > (getStatus().getStartedTime().getTime() + getMaxExecutionTime()))
    		{
    			hasExecutionTimeoutOccurred = true;
    		}
    	}
    	
    	return hasExecutionTimeoutOccurred;
    }
    
    /**
     * The lock held while the execution state of the job is updated.
     */
    public ReentrantLock getLock()
    {
        // Same lock that updateExecutionState takes; it is reentrant, so a caller already holding
        // it can still call updateExecutionState.
        return _jobLock;
    }
    
    /**
     * Sets the Thread that runs the job; cancel() interrupts it.
     */
    public void setThread(Thread t)
    {
        // cancel interrupts whatever thread is registered here at that moment.
        _jobRunnerThread = t;
    }
    
    /**
     * Returns the Thread used to execute/run the current job.
     */
    public Thread getThread()
    {
        return _jobRunnerThread;
    }

    public void setSecurityContextHelper(SecurityContextHelper securityContextHelper)
    {
        // Replaced as given; this is the context destroyed on completion or in destroy.
        _securityContextHelper = securityContextHelper;
    }
    
    public SecurityContextHelper getSecurityContextHelper()
    {
        return _securityContextHelper;
    }
    
    public JobExecutionServicePersistenceInterface getPersistentStore()
    {
        return _persistentStore;
    }

    /**
     * Sets the new ExecutionState of the job, sends the matching JMS event
     * and persists the job status, all while holding the job lock.
     * 
     * @param executionState the new ExecutionState for the job.
     */
    public void updateExecutionState(ExecutionState executionState)
    {
        // Taken before the state changes, so the change, the event and the persisted snapshot
        // happen as one step with respect to other holders of this lock.
        getLock().lock();
        try
        {
            // The in-memory state is updated even when updates are ignored; only events,
            // persistence and the security-context cleanup are skipped.
            getStatus().setExecutionState(executionState);
            if (LOGGER.isDebugEnabled())
            {
                String msg = MessageFormat.format("Update job status for \"{0}\", {1}: executionState=\"{2}\", completedExecutions=\"{3}\"", 
                                                  new Object[] {getName(), getID(), getStatus().getExecutionState(), getStatus().getCompletedExecutions()});                
                LOGGER.debug(msg);
            }
            // The early return still runs the finally block, so the lock is released.
            if (isIgnoreUpdates())
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Ignore update.");
                }
                return;
            }
            
            // Events are sent only for QUEUED, RUNNING and COMPLETED; any other state builds the
            // event but sends nothing.
            if (_jmsEventSender != null)
            {
                Event event = new Event();
                event.setName(Event.EVENT_NAME_EXECUTION);
                event.setTime(new Date());
                event.setJobId(getID());
                event.setJobName(getName());
                event.setJobKeywords(getKeywords());
                if (ExecutionState.QUEUED.equals(executionState))
                {
                    event.setAction(Event.EVENT_ACTION_QUEUED);
                    _jmsEventSender.send(event);
                }
                else if (ExecutionState.RUNNING.equals(executionState))
                {
                    event.setAction(Event.EVENT_ACTION_STARTED);
                    _jmsEventSender.send(event);                    
                }
                else if (ExecutionState.COMPLETED.equals(executionState))
                {
                    event.setAction(Event.EVENT_ACTION_COMPLETED);
                    _jmsEventSender.send(event);                    
                }
            }

            // Persists a converted snapshot of the whole job, so the stored status matches the
            // state set above.
            if (getJobQueueConfig().isJobPersistenceEnabled())
            {
            	getPersistentStore().updateJobStatus(PersistenceUtility.convertJob(this));
            }

            /* 
             * Once a job that is not scheduled completes, destroy the
             * security context of the submitter, unless the job is to
             * be kept alive.
             */
            if (executionState.equals(ExecutionState.COMPLETED) &&
            	!isScheduled() && !_keepAlive)
            {
                // Scheduled jobs keep their context for later runs and release it in destroy; a
                // kept-alive job also keeps it here.
                SecurityContextHelper securityContextHelper = getSecurityContextHelper();
                if (securityContextHelper != null)
                {
                    securityContextHelper.destroy();
                }
            }
        } 
        catch (Exception e)
        {
            // Any exception from sending, persisting or cleanup is logged and swallowed, so the
            // caller never sees the failure and the state change stays in memory.
            LOGGER.error("Unexpected execption occurred when updating job status.", e);
        }
        finally
        {
            getLock().unlock();
        }
    }
    
    /**
     * Guards the observer list while another thread may be changing it.
     */
    public void addObserver(final JobObserverInterface jobObserver)
    {
        // Synchronize update access to _jobObservable with notifications
        // posted by other threads.
        synchronized (_jobObservable)
        {
            _jobObservable.addObserver(jobObserver);
        }
    }
    
    public void removeObserver(final JobObserverInterface jobObserver)
    {
        // Synchronize update access to _jobObservable with notifications
        // posted by other threads.
        synchronized (_jobObservable)
        {
            _jobObservable.deleteObserver(jobObserver);
        }
    }

    /**
     * Notify observers of job changed event.
     */
    public void notifyObservers(final JobEvent jobEvent) 
    {
        // Hands the event to every registered observer through JobObservable.
        _jobObservable.notifyObservers(jobEvent);
    }
    
    public void cancel() throws JobException
    {
        // Set before the interrupt, so a runner woken by the interrupt already sees isCanceled
        // return true; if no thread is registered, only the flag changes, and the execution state
        // is left as it was.
        _canceled = true;
        if (_jobRunnerThread != null)
        {
            _jobRunnerThread.interrupt();
        }
    }
    
    /**
     * Returns true indicating that the job was cancelled, false otherwise.
     */
    public boolean isCanceled()
    {
        // Stays true once set.
        return _canceled;
    }
    
    public JobStatus getStatus()
    {
        // The live status object, not a copy; callers share it with updateExecutionState.
        return _jobStatus;
    }
    
    /**
     * Returns the last results of executing the job.
     * 
     * @return a JobResults.
     */
    public JobResults getResults()
    {
        // Create a safe copy for public consumption!
        JobResults jobResults = _jobResults;
        try
        {
            // If cloning is not supported, the internal JobResults object is returned as it is.
            jobResults = (JobResults)_jobResults.clone();
        } catch (CloneNotSupportedException ignored)
        {
        }
        return jobResults;
    }

    public List<SubmittedTaskInterface> getSubmittedTasks()
    {
        // The live task list, not a copy.
        return _tasks;
    }
    
    /**
     * Sets the job submitter's identity.
     *
     * @param jobSubmitterIdentity the submitter's identity.
     */
    public void setSubmitterIdentity(String jobSubmitterIdentity)
    {
        // Set by the constructors from the security context or the persisted record.
        _jobSubmitterIdentity = jobSubmitterIdentity;
    }
    
    public String getSubmitterIdentity()
    {
        // Copied into the persisted record built by reinitializeForScheduling.
        return _jobSubmitterIdentity;
    }

    /**
     * Sets the job submitter's principal.
     *
     * @param jobSubmitterPrincipal the submitter's principal.
     */
    public void setSubmitterPrincipal(String jobSubmitterPrincipal)
    {
        _jobSubmitterPrincipal = jobSubmitterPrincipal;
    }
    
    public String getSubmitterPrincipal()
    {
        return _jobSubmitterPrincipal;
    }

    /**
     * Sets the job submitter's domain.
     *
     * @param jobSubmitterDomain the submitter's domain identifier.
     */
    public void setSubmitterDomain(String jobSubmitterDomain)
    {
        _jobSubmitterDomain = jobSubmitterDomain;
    }
    
    public String getSubmitterDomain()
    {
        return _jobSubmitterDomain;
    }
        
    /**
     * Builds the SubmittedJob for the next run of this job. It reuses the job ID, task IDs and
     * submitter, records the last run as task history within the resolved limit, clears the
     * previous results and logs, and carries over the completed-run counts. Submission and log
     * failures are rethrown as JobException.
     */
    public SubmittedJobInterface reinitializeForScheduling(SecurityContextHelper securityContextHelper) throws JobException
    {   
        SubmittedJobInterface reinitializedJob = null;
        try
        {    	
            // This in-memory record only feeds the constructor; it carries the name, ID, submitter
            // and the task name-to-ID pairs.
            Job persistedJob = new Job();
            persistedJob.setName(getName());
            persistedJob.setId(getID());
            persistedJob.setClientIdentity(getSubmitterIdentity());
            persistedJob.setClientPrincipal(getSubmitterPrincipal());
            persistedJob.setClientDomain(getSubmitterDomain());
            
            Task persistedTask;	
            // Each task's name and ID go in so the constructor's lookup by name gives every new
            // wrapper its old task ID.
            for (SubmittedTaskInterface submittedTask: getSubmittedTasks())
            {
            	persistedTask = new Task();
        		persistedTask.setName(submittedTask.getName());
        		persistedTask.setId(submittedTask.getID());
        		persistedJob.addTask(persistedTask);
            }
            
            // false means the task contents are validated again and the new job's status starts
            // fresh instead of restoring timings.
            reinitializedJob = new SubmittedJob(_job, _persistentStore, persistedJob, _jobQueueConfig, false);
            // Setting the drop box again also captures the current sticky target for the new job.
            reinitializedJob.setDropBox(_dropBox);
            reinitializedJob.setJmsEventSender(_jmsEventSender);
            // The priority is checked again against the caller's context; lacking capabilities
            // throws, which surfaces as a JobException.
            reinitializedJob.resolvePriority(securityContextHelper);
            reinitializedJob.setSecurityContextHelper(securityContextHelper);
                       
            // History is carried only when the resolved limit is positive, for example the default
            // of 0 with no job override.
            if (resolveNumHistoryRecordsForScheduledTasks() > 0)
            {               	                	
            	List<SubmittedTaskInterface> tasks = reinitializedJob.getSubmittedTasks();
            	for (SubmittedTaskInterface task : tasks)
            	{
            		// Old and new tasks are matched by ID, which the constructor preserved, and
            		// the inner loop stops at the first match.
            		for (SubmittedTaskInterface oldTask : getSubmittedTasks())
            		{
            			if (oldTask.getID().equals(task.getID()))
            			{
            				TaskHistory taskHistory = new TaskHistory();
            				taskHistory.setTask(task);
            				
            				// Create a history record for task execution
            				TaskStatus oldStatus = oldTask.getStatus();               				
            				// Only a completed previous run produces a record; otherwise neither a
            				// new record nor any older records are attached to the new task.
            				if (oldStatus.isCompleted()) 
            				{
               		
            					// The copied status is keyed by the history record's ID, not the
            					// task's, so it does not clash with the task's current status.
            					TaskStatus taskStatus = new TaskStatus(
            						taskHistory.getId(),
            						oldStatus.getName(),
            						oldStatus.getExecutionState(),
            						oldStatus.getCompletionCode());
            						
            					taskStatus.setException(oldStatus.getException());
            					taskStatus.setSubmittedTime(oldStatus.getSubmittedTime());
            					taskStatus.setQueuedTime(oldStatus.getQueuedTime());
            					taskStatus.setStartedTime(oldStatus.getStartedTime());
            					taskStatus.setCompletedTime(oldStatus.getCompletedTime());
            						
            					taskHistory.setStatus(taskStatus);
	               
            					TaskResults oldResults = oldTask.getResults();
            					// The output parameters are copied entry by entry into a new
            					// results object under the history ID.
            					TaskResults taskResults = new TaskResults(taskHistory.getId(), oldResults.getTaskName());
            					Map<String,String> outputParameters = oldResults.getOutputParameters();
            				
            					Iterator<Entry<String, String>> iter = outputParameters.entrySet().iterator();
            					Entry<String, String> entry = null;
            					while (iter.hasNext()) 
            					{
            						entry = iter.next();            					
            						taskResults.setOutputParameter(entry.getKey(), entry.getValue());
            					}
						
            					taskResults.setSASLogSummary(oldResults.getSASLogSummary());
            					taskHistory.setResults(taskResults);

            					// The newest record is added first, ahead of the older ones added
            					// in the loop below.
            					task.addTaskHistory(taskHistory);
            				
            					if (_jobQueueConfig.isJobPersistenceEnabled()) 
            					{
            						_persistentStore.insertTaskHistory(
            							PersistenceUtility.convertTaskHistory(taskHistory), 
            							reinitializedJob.getID());
            					}
            				
	            				// Keep the first older histories up to the limit (the
	            				// new history counts as one); delete the rest from the
	            				// persistent store.
	            				
	            				int i = 0;              				
	            				// Keeps the first limit-minus-one older records; for example with
	            				// a limit of 3 the new record plus older records 0 and 1 are kept,
	            				// and records 2 onward are dropped and, with persistence on,
	            				// deleted from the store.
	            				List<TaskHistory> oldTaskHistory = oldTask.getTaskHistory();
	            				for (TaskHistory history : oldTaskHistory) 
	            				{
	            					// With a limit of 1 this never holds, so only the new record
	            					// survives.
	            					if (i < resolveNumHistoryRecordsForScheduledTasks() - 1) 
	            					{
	            						task.addTaskHistory(history);
	            					}
	            					else 
	            					{
	            						if (_jobQueueConfig.isJobPersistenceEnabled()) 
	            						{
	            							_persistentStore.deleteTaskHistory(
	            								PersistenceUtility.convertTaskHistory(history),
	            								reinitializedJob.getID());
	            						}	            						  
	            					}	            					
	            					i++;
	            				}   				   				               				           				
	            			}
            				// Leaves the inner loop once the matching old task is handled.
            				break;
            			}
            		}
            	}            		            	
            } 
        	// Runs for every new task whether or not history was kept.
        	SubmittedTaskInterface reinitializedTask;
            TaskStatus oldStatus;
            for (Iterator<SubmittedTaskInterface> iter2 = reinitializedJob.getSubmittedTasks().iterator(); iter2.hasNext(); ) 
            {
            	reinitializedTask = iter2.next();
            	
            	// Stored results are deleted only when persistence is on, but the log and listing
            	// deletion below always runs.
            	if (_jobQueueConfig.isJobPersistenceEnabled()) 
            	{
            		// Delete results from previous run
            		_persistentStore.deleteTaskResults(reinitializedTask.getID());
            	}
            	
            	// Delete the log
                LogListingDeleteRequest deleteRequest = new LogListingDeleteRequest();
                deleteRequest.setTaskID(reinitializedTask.getID());
                deleteRequest.setDeleteListing(true);
                deleteRequest.setDeleteLog(true);
                // A SASLogException from this call is caught at the end and rethrown as
                // JobException.
                _persistentStore.deleteSASLogListing(deleteRequest);
                
            	oldStatus = null;

            	// Finds the previous task with the same ID to copy its run count.
            	for (SubmittedTaskInterface oldTask : _tasks)
            	{
            		if (oldTask.getID().equals(reinitializedTask.getID()))
            		{
            			oldStatus = oldTask.getStatus();
            			break;            			
            		}        		
            	}
            	// A task with no match keeps whatever run count its fresh status starts with.
            	if (oldStatus != null)
            	{
            		reinitializedTask.getStatus().setCompletedExecutions(oldStatus.getCompletedExecutions());
            	}
            	if (_jobQueueConfig.isJobPersistenceEnabled())
            	{
            		// Persists the new task status, including the run count just copied.
            		_persistentStore.updateTaskStatus(PersistenceUtility.convertTask(reinitializedTask));
            	}
            }
        
            // Only the submitted time and the job's run count carry over; the other timings start
            // fresh for the new run.
            reinitializedJob.getStatus().setSubmittedTime(getStatus().getSubmittedTime());
            reinitializedJob.getStatus().setCompletedExecutions(getStatus().getCompletedExecutions());
        
            if (_jobQueueConfig.isJobPersistenceEnabled())
            {
            	// Persists the new job's status after all its tasks are prepared.
            	_persistentStore.updateJobStatus(PersistenceUtility.convertJob(reinitializedJob));
            }        
        } 
        catch (JobSubmissionException e)
        {
        	// Both checked failures are rethrown as JobException to fit this method's signature.
        	throw new JobException(e);
        }
        catch (SASLogException e) 
        {
        	throw new JobException(e);
		}
        
        return reinitializedJob;
    }
    
    /**
     * Destroy resources associated with the job.
     */
    public void destroy()
    {
        // Destroy the tasks of this job.
        for (SubmittedTaskInterface submittedTask: getSubmittedTasks())
        {
            // Tasks are destroyed before the persisted job is deleted.
            submittedTask.destroy();
        }

        if (getJobQueueConfig().isJobPersistenceEnabled())
        {
        	// Deleted only when the queue configuration enables persistence.
        	getPersistentStore().deleteJob(getID());
        }
        
        if (isScheduled())
        {
            // If the job was scheduled, then destroy the submitter's security context

            SecurityContextHelper securityContextHelper = getSecurityContextHelper();
            if (securityContextHelper != null)
            {
                // Non-scheduled jobs already release their context on completion in
                // updateExecutionState.
                securityContextHelper.destroy();
            }
        }
    }
  
    /**
     * Returns a String representation of SubmittedJob.
     * 
     * @return a String representation of SubmittedJob.
     */
    public String toString()
    {
        // A backslash separator picks CRLF line ends, any other separator picks LF.
        final String CrLf = ((File.separatorChar == '\\') ? "\r\n" : "\n"); 
        final StringBuilder buf = new StringBuilder();
        
        buf.append("id='");
        buf.append(_id);
        buf.append('\'');
        // Optional property for string description.
        if (_job != null)
        {
            buf.append(',');
            buf.append(CrLf);
            buf.append("name='");
            buf.append(_job.getName());
            buf.append('\'');
        }
        if (_jobStatus != null)
        {
            buf.append(',');
            buf.append(CrLf);
            buf.append("executionState='");
            buf.append(_jobStatus.getExecutionState().toString());
            buf.append('\'');
        }
        return (buf.toString());
    }

    /**
     * A flag indicator that the job should remain active and should not be
     * considered for automatic cleanup.
     * 
     * @return a flag indicator that the job should remain active and should not be
     *         considered for automatic cleanup.
     */
    public boolean isKeepAlive()
    {
        // Read in updateExecutionState to decide whether completion releases the security context.
        return _keepAlive;
    }

    public void setKeepAlive(boolean keepAlive)
    {
        // Takes effect on the next COMPLETED update.
        _keepAlive = keepAlive;
    }
    
    /**
     * @return true if execution state updates are neither sent as events
     *         nor persisted.
     */
    public boolean isIgnoreUpdates()
    {
        // Volatile because another thread may change it while updates are in progress.
        return _ignoreUpdates;
    }
    
    public void setIgnoreUpdates(boolean ignoreUpdates)
    {
        // While true, updateExecutionState still changes the in-memory state but skips events,
        // persistence and security-context cleanup.
        _ignoreUpdates = ignoreUpdates;
    }
    
    /**
     * Returns the number of history records to maintain per task within the job.
     * 
     * @return Returns the number of history records to maintain per task within the job.
      */
    public int getNumHistoryRecordsForScheduledTasks()
    {
        // The client's own request; resolveNumHistoryRecordsForScheduledTasks applies the default
        // and the cap to it.
        return _job.getNumHistoryRecordsForScheduledTasks();   	
    }
    
        
    /**
     * Resolves how many task histories to maintain based on defaults and maximums    
     */
    private int resolveNumHistoryRecordsForScheduledTasks()
    {
    	// Starts from the configured default, lets a positive job value replace it, then caps the
    	// result at the configured maximum; for example a default of 5 and a maximum of 10 give 5
    	// for a job value of 0, 3 for 3, and 10 for 20.
    	int numHistoryRecords = _jobQueueConfig.getDefaultHistoryRecordsForScheduledTasks();    	       
    	if (getNumHistoryRecordsForScheduledTasks() > 0) 
    	{
    		numHistoryRecords = getNumHistoryRecordsForScheduledTasks();
    	}
    		
    	if (numHistoryRecords > _jobQueueConfig.getMaxHistoryRecordsForScheduledTasks()) 
    	{
    		numHistoryRecords = _jobQueueConfig.getMaxHistoryRecordsForScheduledTasks();
    	}
    		
    	return numHistoryRecords;    	
    }        
	 
	public String getConnectionKey() {
		// Delegates to the client job unchanged.
		return _job.getConnectionKey();
	}   
}
