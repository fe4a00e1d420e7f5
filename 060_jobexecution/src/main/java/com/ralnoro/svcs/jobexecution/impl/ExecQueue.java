package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.TaskEvent;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.TaskExecutionException;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.dao.JobExecQueueConfigEntry;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The ExecQueue is the mechanism for executing jobs on the resources
 * allocated for a logical server.
 * <p>
 * The ExecQueue holds the configuration entry for its logical server,
 * the corresponding connection factory configuration, and the task queue
 * that keeps track of submitted tasks.  It also provides the ability to
 * start/stop task processing.
 * <p>
 * An ExecQueue is either interactive or batch, for a workspace,
 * storedprocess or pooled workspace server.
 * <p>
 * The ExecQueue actually carry out the execution of tasks by running them
 * via threads from its thread pool.
 * <p>
 *
 * The ThreadGroup for the threads spawned by an ExecQueue is obtained from
 * the security manager, if there is a security manager.
 * Otherwise, they belong to the ThreadGroup of the Thread that creates them.
 */
public class ExecQueue {
    private static final Logger LOGGER = Logger.getLogger(ExecQueue.class);

    // A reference to the JobManager.
    private JobManager _jobManager;

    // A reference to the JobExecQueueConfigEntry for this ExecQueue.
    private JobExecQueueConfigEntry _configEntry;

    // ConnectionFactoryConfiguration for this Jobs ExecQueue.
    private ConnectionFactoryConfiguration _cxfConfig;
	
    // Thread pool for this JobExecQueue this will be either a
    //    Interactive or Non-Interactive thread pool.
    private ThreadPoolExecutor _threadPool;
    
    /*----------------------------------------------------------------------*
     *   The blocking queue where jobs are put for execution
     *----------------------------------------------------------------------*/
    // The queue is a SynchronousQueue that will not accept jobs if threads
    // are not available.  To be precise SynchronousQueue is an implementation of
    // BlockingQueue that has a capacity of zero. As such we also have
    // an internal queue of SubmittedTasks awaiting execution - _theFeederQ.
    private final BlockingQueue<Runnable> _theExecQ = 
            new SynchronousQueue<Runnable>();
    // The FeederQ is a LinkedBlockingQueue, capacity is unbounded.
    private final BlockingQueue<SubmittedTaskInterface> _theFeederQ = 
            new LinkedBlockingQueue<SubmittedTaskInterface>();

    // The TaskFeeder is a thread that feeds tasks from the submitted job queue
    // to the ExecQueue (the underlying ThreadPool).
    private Thread _theFeederThread;

    // Indication that JobExecutionService is being shutdown.
    private volatile boolean _shutdown;
    
    /**
     * Only accessed through the plain getter and setter below. It is not volatile, so visibility
     * across threads depends on the callers.
     */
    private boolean _isRoundRobinNext;;
    
    /**
     * Constructor for JobExecQueue
     * @param jobManager - the JobManager owning this execution queue.
     * @param configEntry - the configuration entry for this execution queue.
     */
    public ExecQueue(JobManager jobManager, JobExecQueueConfigEntry configEntry) {
    	//Save a reference to JobManager.
    	_jobManager = jobManager;
        _configEntry = configEntry;
    }

    
    /************************************************************************
     * Getters an Setters
     * **********************************************************************/
    /**
     * @return the configuration entry for this execution queue.
     **/
    public JobExecQueueConfigEntry getConfigEntry() {
        return _configEntry;
    }

    /************************************************************************
     * initialization
     ************************************************************************/
    public void init() throws QueuingInitializationException {
    
        if (LOGGER.isDebugEnabled()) {
            // This switch only picks a debug message. An unrecognised server type logs nothing,
            // and initialization carries on.
            switch(_configEntry.getServerType()) {
            	// Workspace
                case 1:{            
                    if(_configEntry.isInteractive() == true){
                        LOGGER.debug("Initializing interactive workspace ExecutionQueue for '" + 
                                            _configEntry.getLogicalServerName() +
                                            "' logical server.");                    
                    } else {
                        LOGGER.debug("Initializing batch workspace ExecutionQueue for '" + 
                                            _configEntry.getLogicalServerName() +
                                            "' logical server.");
                    }                	
                    break;
                }
                //StoredProcess
                case 2:{            
                    if(_configEntry.isInteractive() == true){
                        LOGGER.debug("Initializing interactive storedprocess ExecutionQueue for '" + 
                                _configEntry.getLogicalServerName() +
                                "' logical server.");                    
                    } else {
                        LOGGER.debug("Initializing batch storedprocess ExecutionQueue for '" + 
                                             _configEntry.getLogicalServerName() +
                                             "' logical server.");
                    }                	
                    break;
                }
                //PooledWorkspace
                case 3:{            
                    if(_configEntry.isInteractive() == true){
                        LOGGER.debug("Initializing interactive pooled workspace ExecutionQueue for '" + 
                                _configEntry.getLogicalServerName() +
                                "' logical server.");                    
                    } else {
                        LOGGER.debug("Initializing batch pooled workspace ExecutionQueue for '" + 
                                             _configEntry.getLogicalServerName() +
                                             "' logical server.");
                    }
                    break;                    
                }
                default:
                    break;
            }
        }

        // The exec queue has zero capacity, so execute never queues anything. It hands the task to
        // an idle worker or starts a new thread, up to max. Past max, the rejection handler blocks
        // the caller until a worker frees up. min must be at least 0 and max at least 1 and no
        // less than min; otherwise the pool constructor throws, and that is wrapped below.
        try {
            // Instantiate the configuration for connecting to the
            //  logical server of this ExecQueue.
            _cxfConfig = new PlatformConnectionFactoryConfiguration(
                                    _configEntry.getLogicalServer());
            
            // Start the threads that will execute jobs from the queue.
            
            // ThreadPoolExecutor will allocate Threads as needed up to its maximum
            // at which point the RejectedExcecutionHandler will add the Job to the
            // queue.
            
            _threadPool = new ThreadPoolExecutor(
                    _configEntry.getMinThreads(), // min active threads in pool.
                    _configEntry.getMaxThreads(), // max active threads in pool.
                    60L, TimeUnit.SECONDS,	// length of time for thread to remain idle,
                    _theExecQ, 	// Queue to use for holding tasks before they are executed.
                    new ExecQueueThreadFactory(), 	//A thread factory to use when creating new threads
                    new ExecQueueRejectedExecutionHandler()); //A handler for rejected tasks that will run rejected tasks.            							

            // Start up the minimum number of threads.
            _threadPool.prestartAllCoreThreads();

            // Create and start the feeder thread for feeding ExecQueue - the pooled-threads.
            _theFeederThread = createFeederThread();
            // start the feeder
            _theFeederThread.start();
            
        } catch (Exception e) {
            // Any failure from the connection config, the pool or the feeder start surfaces as
            // this one exception type.
            throw new QueuingInitializationException(e);
        }
    }

    /************************************************************************
     * destroy Execution Queue 
     ************************************************************************/
    public void destroy() {
        // Requires a completed init. The flag is set before the interrupt so the feeder loop exits
        // instead of going back to take. shutdownNow interrupts running workers, and their tasks
        // end as CANCELED unless the timeout flag is set.
        _shutdown = true;
        _theFeederThread.interrupt();
        _threadPool.shutdownNow();        
    }


    /************************************************************************
     * put a task on the Feeder Queue - waiting for an opening for execution.
     ************************************************************************/
    public void putTaskOnFeederQ(SubmittedTaskInterface submittedTask)
        throws InterruptedException {
        
        // Mark the task as QUEUED and put it on the feeder queue; the feeder
        // thread hands it to the ExecQueue when a thread is available.
        submittedTask.updateExecutionState(ExecutionState.QUEUED);
        // The state is set before put, so the feeder never takes a task that is not yet QUEUED.
        // The queue is unbounded, so put does not wait for space.
        _theFeederQ.put(submittedTask);
    }

    /************************************************************************
     * Get Active Count
     * @return the Active Count - this is active threads executing work.
     ************************************************************************/
    public int getActiveCount() {
        // Approximate, as with any ThreadPoolExecutor count. Requires init to have run.
        return _threadPool.getActiveCount();        
    }    

    /**
     * @return the number of tasks the thread pool has completed.
     */
    public long getCompletedTaskCount() {
        return _threadPool.getCompletedTaskCount();
    }

    /**
     * The flag is only stored and returned here. Its use is up to the callers.
     */
    public boolean isRoundRobinNext() {
        return _isRoundRobinNext;
    }

    public void setIsRoundRobinNext(boolean isRoundRobinNext) {
        _isRoundRobinNext = isRoundRobinNext;
    }
    
    
    /*-----------------------------------------------------------------
     *   A TaskFeeder class to feed a job from the JobQueue to the
     *   appropriate Exec queue.
     *-----------------------------------------------------------------*/
    class TaskFeeder implements Runnable {

        /**
         * Constructor for TaskFeeder
         */
        public TaskFeeder() {
            super();
        }

        /*-----------------------------------------------------------------
         *   Methods below implements the Runnable Interface.
         * 
         *   The run() method goes into an "infinite loop" until the JobExecutionService
         *   is stopped.  It pulls a job from the queue and executes the job.
         *  
         *-----------------------------------------------------------------*/
        // implements the Runnable Interface
        public void run() {
            // The loop ends only through _shutdown, which is volatile so the write in destroy is
            // seen here. A stray interrupt is logged, and the loop carries on.
            while (_shutdown == false) {
            	
                SubmittedTaskInterface submittedTask = null;
                // execute runs on this feeder thread. When every pooled thread is busy, the
                // rejection handler blocks this thread in put. No further task then leaves the
                // feeder queue until a worker is free, and this is the queue's back pressure.
                try {
                    // Get the next entry from top of event queue (will block).
                    submittedTask = _theFeederQ.take();

                    // Has this task's queue timeout occurred?
                    if (submittedTask.hasQueuedTimeoutOccurred()) {
                        // The timeout has occured. Do not allow the task to run. Post a "completed" status.
                        submittedTask.getStatus().setCompletionCode(CompletionCode.TIMEOUT);
                        // A task that timed out while queued never reaches the pool. It goes
                        // straight to COMPLETED with TIMEOUT, and no RUNNING event is sent.
                        submittedTask.updateExecutionState(ExecutionState.COMPLETED);
                        
                        // Create a task event.
                        TaskEvent taskEvent = new TaskEvent(submittedTask.getID(), ExecutionState.COMPLETED);                        
                        submittedTask.notifyObservers(taskEvent);
                        
                        // Get the next submittedTask.
                        continue;
                    } else {
                        // Not timed out so put the task on the exec queue and go
                        // to run the task. 
                        _threadPool.execute(new TaskRunner(submittedTask));
                    }            
                } catch (InterruptedException ie) {
                    // Only logs. Whether the feeder stops is decided by the while condition alone.
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("FeederQueue interrupted while waiting for a new task to run for '" +
                        _configEntry.getLogicalServerName() + 
                        "' logical server.");                    
                    }
                } 
            } // end infinite while loop.
        }
    }	// end TaskFeeder class    

    /*-----------------------------------------------------------------
     *   The TaskRunner class - responsible for running tasks submitted to the queue.
     *-----------------------------------------------------------------*/
    class TaskRunner implements Runnable{

        // A reference to job to be run by this thread.
        private SubmittedTaskInterface _submittedTask;
        
        /**
         * TaskRunner constructor.
         */
        public TaskRunner(SubmittedTaskInterface submittedTask){
            // One runner per submitted task. It is created by the feeder and executed by a pooled
            // thread.
            _submittedTask = submittedTask;
        }
        
         /*-----------------------------------------------------------------
         *   Methods below implements the Runnable Interface.
         *-----------------------------------------------------------------*/

        public void run() {

            // Store the current thread in our SubmittedTask object - can be used
            // to interrupt the thread (eg. if the job is canceled) ...
            _submittedTask.setThread(Thread.currentThread());

            // Used for task completion code 
            TaskStatus status = _submittedTask.getStatus();

            // Update execution state to RUNNING.
            _submittedTask.updateExecutionState(ExecutionState.RUNNING);
            // The thread is recorded before RUNNING is announced, so a cancel that follows the
            // event can interrupt this thread.
            TaskEvent taskEvent = new TaskEvent(_submittedTask.getID(), ExecutionState.RUNNING);                        
            _submittedTask.notifyObservers(taskEvent);
            
            // job resources
            JobResources sharedResources = _submittedTask.getSharedResources();
            // The shared resources are fetched outside the try so that finally can always release
            // the connection, even when getResources fails.
            TaskResources resources = null;
            
            // ExecutionTimeout timer and timeout handler - only used if
            // execution timeout is enabled for the task.
            Timer timer = null;
            
            // Every exit from this try, including the early returns, passes through finally. The
            // task always ends COMPLETED, with one COMPLETED event.
            try {
                // Get the resources for the task ...
                resources = getResources(_submittedTask);
                
                // Create the runnable object ...
                TaskRunnable r = _submittedTask.createRunnable(resources);
                
                // Execution Timeout enabled
                if (_submittedTask.isExecutionTimeoutEnabled()) {
                    // The timeout is in seconds. Zero or less means the time has already run out,
                    // and the task ends as TIMEOUT without calling run.
                    int timeout = _submittedTask.getTimeToExecute();

                    // Make sure the execution timeout is not
                    // less than or equal to 0 (a zero value is
                    // only valid for "queue" timeout enablement).
                    if (timeout <= 0) {
                        // No execution time left - mark the task as
                        // timed out. Do not allow the task to run.
                        status.setCompletionCode(CompletionCode.TIMEOUT);
                    	return;                        
                    }
                    
                    // Start a timer that will be responsible for 
                    // handling the execution timeout.
                    timer = new Timer(true);
                    
                    // A daemon Timer, one per task run, so a pending timeout never keeps the JVM
                    // alive. With timeout 90, the deadline is 90 s from here.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.SECOND, timeout);

                    ExecutionTimeoutTask etoTask = new ExecutionTimeoutTask();
                    // The timeout takes effect only if r.run reacts to the interrupt by throwing
                    // an InterruptedException, directly or as the cause.
                    timer.schedule(etoTask, calendar.getTime());                                        
                }

                // Call the job's method to process the request
                r.run();
                
                // Cancel the timer - we know the execution timeout would 
                // not be hit because we did NOT get an InterruptedException.
                if(timer != null){
                    // This discards the still-pending timeout task. Setting null makes finally
                    // skip a second cancel.
                    timer.cancel();
                    timer = null;                 
                }

                // Post the server context name in the output parms
                // (note: this lets client know the server context pool object from which results came)
                _submittedTask.getResults().setOutputParameter("sas.servercontext.name", _configEntry.getServerContextName());

                // Post the logical server name in the output parms
                _submittedTask.getResults().setOutputParameter("sas.logicalserver.name", _configEntry.getLogicalServerName());

                // Set the completionCode on the task's status info. 
                status.setCompletionCode(CompletionCode.NORMAL);

            } catch (Exception e) {
            	
            	// The timeout task sets its flag before interrupting. The flag tells TIMEOUT apart
            	// from a cancel, and the interrupt is sent either by the timeout task or by
            	// destroy. Neither path records an exception.
            	Exception e1 = e;
            	// Error condition encountered so set the completionCode
            	// and the exception (just incase anything get attached).
            	
            	// Small check here - if this was an InterruptedException
            	// let's express it as such, not as an unexpected exception.
            	if(e1 instanceof InterruptedException){
                    if(_submittedTask.isInterruptedDueToExecutionTimeout()){
                        status.setCompletionCode(CompletionCode.TIMEOUT);
                    } else {
                        status.setCompletionCode(CompletionCode.CANCELED);        		
                    }
            		return;
            	}
            	
            	// Alternatively it might be the cause ...
            	Throwable cause = e1.getCause();
            	
            	// Only one level of cause is inspected. An InterruptedException nested deeper is
            	// reported as EXCEPTION.
            	if(cause instanceof InterruptedException){
            		if(_submittedTask.isInterruptedDueToExecutionTimeout()){
            		    status.setCompletionCode(CompletionCode.TIMEOUT);
            		} else {
                        status.setCompletionCode(CompletionCode.CANCELED);             			
            		}
                    return;
            	}
            	
            	// Take care of expressing this in an acceptable form.
            	if (!(e1 instanceof TaskExecutionException)) {                        
            		// Only a flattened message is kept, not the stack or cause. For an IOException
            		// with message "x", the text is "java.io.IOException: x".
            		e1 = new TaskExecutionException(e1.getClass().getName() + ": "
            				+ e1.getMessage());
            	} else {
            		// A TaskExecutionException without a cause is stored as is. With a cause, its
            		// message gets " cause: " plus the cause's class name and message appended.
            		if(e1.getCause() != null) {
            			e1 = new TaskExecutionException(e1.getMessage() + " cause: " + e1.getCause().getClass().getName()
            					+ ": " + e1.getCause().getMessage());
            		}                		
            	}
            	
            	// Just incase anything got attached ...
            	status.setException(e1);

                // EXCEPTION is set after the exception, so a reader who sees this code finds the
                // exception already present.
                status.setCompletionCode(CompletionCode.EXCEPTION);              	
            } finally {
            	
            	// Cleanup any ExecutionTimeout resources that may hang around ...
                if(timer != null){
                    timer.cancel();
                    timer = null;                 
                }
            	
            	// Close the connection used by this task.
            	sharedResources.closeConnectionIfNotReusing(_configEntry.getLogicalServer());
            	
            	// Mark the task as COMPLETED ...
                _submittedTask.updateExecutionState(ExecutionState.COMPLETED);
                // The connection is released before COMPLETED is announced, so observers of the
                // event see the connection already handled.
                taskEvent = new TaskEvent(_submittedTask.getID(), ExecutionState.COMPLETED);                        
                _submittedTask.notifyObservers(taskEvent);

                // store null since we are completed ...
                _submittedTask.setThread(null);
            }
        }
              
        
        /**
         * Inner class for handling a timeout that occurs during 
         * task execution.
         */
        private class ExecutionTimeoutTask extends TimerTask
        {
            /**
             * Constructor.
             */
            public ExecutionTimeoutTask(){
                // Fires on the Timer thread, not on the worker thread.
                super();
            }
            
            /**
             * Interrupt the worker thread.
             */
            public void run(){                                         
                // Set boolean on the Task - this is used to differentiate 
                // between this type of interrupted excepion and the canceling
                // of a job.
                _submittedTask.setIsInterruptedDueToExecutionTimeout(true);
                
                // Interrupt thread
                if(_submittedTask.getThread() != null){
                    // The interrupt follows the flag, so the catch in run already sees it and
                    // reports TIMEOUT. A null thread means the runner has already finished.
                    _submittedTask.getThread().interrupt();
                }                                
            }
        }
    }	// inner class TaskRunner.

    
    /**
     * Gets the resources needed to submit the job for execution.
     * This includes: 
     *     - getting valid execution context (session)
     *     - getting a connection - this could come from 
     *       an earlier job (reuse connection) or could be 
     *       created and returned.
     */
    private TaskResources getResources(SubmittedTaskInterface submittedTask)throws TaskExecutionException {
		// Instantiate a TaskResources
		TaskResources resources = new TaskResources(_jobManager.getLocalInfoService());    	
    	
		// Connection preference: first the job's drop box connection, then an existing connection
		// to this logical server, and only then a new one. A new connection is stored in the
		// shared resources for later tasks of the same job.
		try {	
		    // Get the job's shared resources
		    JobResources sharedResources = submittedTask.getSharedResources();
		    
			// Get the execution context.
			SessionContextInterface sessionCtx = 
				sharedResources.getSessionCtx();
			    
			// The session comes from the job's shared resources, so all tasks of a job run under
			// the same user context.
			resources.setSessionCtx(sessionCtx);
			
			ConnectionInterface cx = null;
			
			// Lock the sharedResources to synchronize connection access.
			synchronized (sharedResources) {	
		    	// Attempt to get the DropBox connection first. If not available -
				// then use the logical server. Either result will be null if
				// neither connection type is found.
				Object o = sharedResources.getDropBoxConnection();
				
				// No drop box - look for an existing connection to the logical server.
				if(o == null){            
	                o = sharedResources.getConnection(_configEntry.getLogicalServer());            
	            }
												
				// The lock on sharedResources makes the check and the create one step. Two tasks
				// of one job on different threads therefore cannot each create a connection.
				if (o == null) {                    
					// Looks like we have to create the connection to use.
					PlatformConnectionFactoryInterface cxf = PlatformConnectionFactoryManager
							.getPlatformConnectionFactory(_cxfConfig);
					// The connection is opened for the session's user context.
					cx = cxf.getConnection(sessionCtx.getUserContext());                    
					sharedResources.setConnection(_configEntry.getLogicalServer(), cx);
				} else {                    
					// The drop box object must be a ConnectionInterface. Otherwise the
					// ClassCastException passes through here, and run reports it as EXCEPTION.
					cx = (ConnectionInterface) o;
				}
				// update the resources with a reference to the connection.
				resources.setConnection(cx);				
			}			
			return resources;
		} catch (ConnectionFactoryException e) {
			// Both connection failures reach run as TaskExecutionException, so the cause survives
			// in the stored message.
			throw new TaskExecutionException(e);
		} catch (RemoteException e) {
			throw new TaskExecutionException(e);
		}
	}

    /*-----------------------------------------------------------------
     * A factory creating the pooled threads of this ExecQueue.
     * Interactive queues get maximum priority threads, other queues
     * normal priority threads.
     *-----------------------------------------------------------------*/
    class ExecQueueThreadFactory implements ThreadFactory
    {
        final ThreadGroup group;
        /**
         * Numbering starts at 1 per factory, so the first pool thread is named
         * "JES-ExecQ-pool-<logical server>-thread-1". A stack size of 0 means no explicit size.
         */
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;
        
        ExecQueueThreadFactory() {
            group = getThreadGroup();
            namePrefix = "JES-ExecQ-pool-" + 
            				_configEntry.getLogicalServerName() + "-thread-" ;                            
        }

            public Thread newThread(Runnable r) {
                Thread t = new Thread(group, r,
                        				namePrefix + threadNumber.getAndIncrement(),
                        				0);
                                        
                // New threads inherit daemon status from their creator. They are forced to
                // non-daemon, so pooled threads keep the JVM alive until destroy.
                if (t.isDaemon())
                    t.setDaemon(false);
                
                // if this is an interactive queue - up the priority.
                if(_configEntry.isInteractive() == true){
                    // Interactive queues get maximum priority, so they are favoured over batch
                    // queues when threads compete.
                    t.setPriority(Thread.MAX_PRIORITY);
                }
                else
                {
	                // otherwise normal priority.
	                if (t.getPriority() != Thread.NORM_PRIORITY)
	                    t.setPriority(Thread.NORM_PRIORITY);
                }
                return t;
            }
    }


    /**
     * Create the TaskFeeder thread
     * @return the thread running a TaskFeeder
     */
    private Thread createFeederThread()  {
        // Non-daemon, like the pool threads. The JVM does not exit while this feeder runs, which
        // is until destroy.
        ThreadGroup group = getThreadGroup();
        
    	Thread t = new Thread(group, new TaskFeeder(),
    			"JES-ExecQFeeder-" + 
    			_configEntry.getLogicalServerName() + "-thread"
    			, 0);            
        if (t.isDaemon()){
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY){
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;            
    }
    
	/**
	 * Gets the thread ThreadGroup (via the security manager or parent thread
	 * of not)
	 * 
	 * @return ThreadGroup
	 */
    private final ThreadGroup getThreadGroup() {
		// A security manager, when present, decides the group. Otherwise the group is that of the
		// thread calling init.
		SecurityManager s = System.getSecurityManager();
		return (s != null) ? s.getThreadGroup() : Thread.currentThread()
				.getThreadGroup();
	}

    /*--------------------------------------------------------------------
     * A class for Handling rejected tasks.  A task is rejected when
     * no pooled thread is available; it is then put on the ExecQ,
     * waiting for the first available thread.
	 *-------------------------------------------------------------------*/
    class ExecQueueRejectedExecutionHandler implements RejectedExecutionHandler {
        /**
         * Runs on the thread that called execute, which is the feeder. put blocks until a pooled
         * thread finishes its task and takes this one from the zero-capacity exec queue.
         */
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(
                    "Handle rejected task for '" + 
                    _configEntry.getLogicalServerName() + 
                    "' logical server due ExecQ reaching maximum capacity.");
            }

        	//This task is being rejected because we have used up available resources for this queue
        	//so, we will just need to wait for a resource to be available before we can put the task on the queue. 
        	try {
	        	//Place the task on the queue and wait for resources to be available.
				_theExecQ.put(r);
			} catch (InterruptedException e) {
	            if (LOGGER.isInfoEnabled()) {
	                LOGGER.info(
	                    "Interrupted while placing task on the ExecQ for '" + 
	                    _configEntry.getLogicalServerName() + 
	                    "' logical server.");
	            }

	            //Since we were interrupted - mark the task as CANCELED and do not put on the queue.
	            TaskRunner taskRunner = (TaskRunner)r;
	            // The cast holds because only the feeder submits work to this pool, and it submits
	            // only TaskRunner instances. The task never ran, so no RUNNING event was sent for
	            // it.
	            SubmittedTaskInterface submittedTask = taskRunner._submittedTask;
	            TaskStatus status = submittedTask.getStatus();
	            status.setCompletionCode(CompletionCode.CANCELED);
	            
	            // The state change is made under the task's lock here, unlike the other COMPLETED
	            // updates in this class.
	            submittedTask.getLock().lock();
	            submittedTask.updateExecutionState(ExecutionState.COMPLETED);
	            submittedTask.getLock().unlock();
	                     
	            // Create a task event.
	            TaskEvent taskEvent = new TaskEvent(submittedTask.getID(), 
	                    ExecutionState.COMPLETED);                        
	            submittedTask.notifyObservers(taskEvent);
				
	        }
        }
    } //End ExecQueueRejectedExecutionHandler class
} //End ExecQueue class
