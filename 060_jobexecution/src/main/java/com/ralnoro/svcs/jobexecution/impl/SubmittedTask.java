/*
 * Base class for one task submitted as part of a job. It keeps the task definition, the parent
 * job, the status and results objects, a lock, the runner thread, the captured security context,
 * shared resources and a history list; subclasses supply the runnable. Time limits fall back from
 * the task to the job's per-task values, and getTimeToExecute further caps them by the job's
 * remaining execution budget. updateExecutionState changes state under the task lock and, when job
 * persistence is on and the job accepts updates, writes the status through the job's persistent
 * store. On completion it also stores the results and, for unscheduled jobs, deletes run-time
 * data. destroy removes the persisted rows and the log and listing.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.entities.GUID;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.GenericDropBoxItem;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.TaskEvent;
import com.ralnoro.svcs.jobexecution.TaskObserverInterface;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public abstract class SubmittedTask implements SubmittedTaskInterface {

  /**
   * 10*60*1000 = 600000 ms, which is ten minutes. It is used by getExecutionTimeout when no
   * positive limit is set.
   */
  private static final long DEFAULT_TIMEOUT_MSEC = 10*60*1000;
  /**
   * Shared by all instances. destroyItem closes only items that are ConnectionInterface and
   * ignores anything else.
   */
  protected static final ConnectionDestruction _cxDestruction = new ConnectionDestruction();
  private static final Logger LOGGER = Logger.getLogger(SubmittedTask.class);

  protected static final class ConnectionDestruction implements
      GenericDropBoxItem.ItemDestruction {

    public void destroyItem(Object item) {
      if (item instanceof ConnectionInterface) {
        ((ConnectionInterface) item).close();
      }
    }
  };

  /**
   * The id comes from the field initializer, a fresh GUID, which runs after super() and before
   * init.
   */
  public SubmittedTask(TaskInterface task,
      SubmittedJobInterface submittedJob) {
    super();
    _isCreatedFromStorage = false;
    init(task, submittedJob);
  }

  /**
   * The GUID from the field initializer is overwritten with the persisted id before init runs. As
   * a result, the status and results built in init carry the stored id.
   */
  public SubmittedTask(TaskInterface task,
                       SubmittedJobInterface submittedJob, String persistedTaskId) {
    super();
    _isCreatedFromStorage = true;
    _id = persistedTaskId;
    init(task, submittedJob);
  }

  /**
   * Rejects a null task or job before any field is set. Captures the security context that
   * SecurityContextHolder returns to the constructing thread, so later work can use it on other
   * threads.
   */
  private void init(TaskInterface task, SubmittedJobInterface submittedJob) {
    if (task == null) {
          throw new IllegalArgumentException("A task must be specified.");
      }

      if (submittedJob == null) {
          throw new IllegalArgumentException("A submitted job must be specified.");
      }

    this._task = task;
    this._submittedJob = submittedJob;
    // Both objects are keyed by _id, which is why the restoring constructor sets _id before
    // calling init.
    this._taskStatus = new TaskStatus(_id, task.getName());
    this._taskResults = new TaskResults(_id, task.getName());

    _securityCtx = SecurityContextHolder.getSecurityContext();
  }

  public boolean isCreatedFromStorage()
  {
    return _isCreatedFromStorage;
  }

  public TaskInterface getTask() {
    return this._task;
  }

  public TaskStatus getStatus() {
    return _taskStatus;
  }

  public TaskResults getResults() {
    return _taskResults;
  }

  public String getID() {
    return _id;
  }

  public String getName() {
    return _task.getName();
  }

  public String getDescription() {
    return _task.getDescription();
  }

  public Set<String> getKeywords() {
    return _task.getKeywords();
  }

  public SubmittedJobInterface getJob() {
    return this._submittedJob;
  }

  /**
   * A positive task value wins; otherwise the job's per-task value is used, which may itself be
   * zero or negative. For example, task 0 and job 30000 give 30000.
   */
  public long getMaxQueuedTime()
  {
      return (_task.getMaxQueuedTime() > 0) ? _task.getMaxQueuedTime() :
               _submittedJob.getMaxQueuedTimeForTasks();
  }

  public long getMaxExecutionTime()
  {
      return (_task.getMaxExecutionTime() > 0) ? _task.getMaxExecutionTime() :
               _submittedJob.getMaxExecutionTimeForTasks();
  }

  /**
   * Differs from getMaxExecutionTime only when that value is not positive. For example, a task
   * limit of 0 with a job per-task limit of 0 gives 600000.
   */
  public long getExecutionTimeout()
  {
      long timeoutMsec = getMaxExecutionTime();
      if (0 >= timeoutMsec)
      {
          timeoutMsec = SubmittedTask.DEFAULT_TIMEOUT_MSEC;
      }
      return timeoutMsec;
  }

  /**
   * True only when the limit is positive and the current time is past queued time plus the limit.
   * For example, a task queued at T with a 5000 ms limit reports true from T+5001. The queued time
   * must be set whenever a limit is positive.
   */
  public boolean hasQueuedTimeoutOccurred()
  {
      boolean hasQueuedTimeoutOccurred = false;
      if ((getMaxQueuedTime() > 0) &&
           (System.currentTimeMillis() >
            (_taskStatus.getQueuedTime().getTime() + getMaxQueuedTime())))
      {
          hasQueuedTimeoutOccurred = true;
      }
      return hasQueuedTimeoutOccurred;
  }

  public boolean hasExecutionTimeoutOccurred()
  {
      boolean hasExecutionTimeoutOccurred = false;
      if ((getMaxExecutionTime() > 0) &&
           (System.currentTimeMillis() >
            (_taskStatus.getStartedTime().getTime() + getMaxExecutionTime())))
      {
          hasExecutionTimeoutOccurred = true;
      }
      return hasExecutionTimeoutOccurred;
  }

  private long getMaxExecutionTimeForJob()
  {
      return _submittedJob.getMaxExecutionTime();
  }

  /**
   * Enabled when either the task-level limit or the job's overall execution limit is positive.
   */
  public boolean isExecutionTimeoutEnabled() {
    return (getMaxExecutionTime() > 0) || (getMaxExecutionTimeForJob() > 0);
  }

  /**
   * Returns the remaining time in whole seconds, and 0 when neither limit is positive. Example: a
   * task limit of 120000 with a job limit of 300000 and a job started 250000 ms ago leaves 50000
   * ms for the job. That is below 120000, so the result is 50. With no task limit, the job
   * remainder alone is used. A job already over budget is clamped to 0.
   */
  public int getTimeToExecute() {
    long timeToExecute = 0;
    if (getMaxExecutionTime() > 0)
      timeToExecute = getMaxExecutionTime();

    if (getMaxExecutionTimeForJob() > 0) {
           long jobTimeRemaining = _submittedJob.getStatus().getStartedTime().getTime() + getMaxExecutionTimeForJob()
                                    - System.currentTimeMillis();

           if (jobTimeRemaining < timeToExecute || timeToExecute == 0)
        timeToExecute = jobTimeRemaining;

       if (timeToExecute < 0)
        timeToExecute = 0;
    }
    // Integer division truncates, so 1999 ms becomes 1 second.
    int i = new Long(timeToExecute / 1000). intValue();
    return i;
  }

  public boolean isInterruptedDueToExecutionTimeout()
  {
      return _isInterruptedDueToExecutionTimeout;
  }

  public void setIsInterruptedDueToExecutionTimeout(boolean isInterruptedDueToExecutionTimeout)
  {
      this._isInterruptedDueToExecutionTimeout = isInterruptedDueToExecutionTimeout;
  }

  public ReentrantLock getLock() {
    return _taskLock;
  }

  public void setThread(Thread t) {
    this._taskRunnerThread = t;
  }

  public Thread getThread() {
    return this._taskRunnerThread;
  }

  public SecurityContext getSecurityContext() {
    return this._securityCtx;
  }

  public void setSharedResources(JobResources sharedResources) {
    _sharedResources = sharedResources;
  }

  public JobResources getSharedResources() {
    return _sharedResources;
  }

  public abstract TaskRunnable createRunnable(TaskResources taskResources);

  /**
   * The lock is held across the whole update, including the database writes. Any exception is
   * logged and swallowed, and the finally block always releases the lock.
   */
  public void updateExecutionState(ExecutionState executionState) {
    getLock().lock();
    try {

      // The in-memory state is set even when the job ignores updates; only the persistence below
      // is skipped.
      getStatus().setExecutionState(executionState);

      if (LOGGER.isDebugEnabled()) {
        String msg = MessageFormat.format(
            "Update task status for \"{0}\", {1}: executionState=\"{2}\", completedExecutions=\"{3}\"",
            this.getName(), this.getID(), this.getStatus()
                .getExecutionState(), this.getStatus()
                .getCompletedExecutions());
        LOGGER.debug(msg);
      }

      SubmittedJobInterface job = getJob();
      if (job.isIgnoreUpdates()) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Ignore update.");
        }
        return;
      }
      if (getJobQueueConfig().isJobPersistenceEnabled()) {

        // then we update the database
        //
        getPersistentStore().updateTaskStatus(
            PersistenceUtility.convertTask(this));

        // put the results away
        //
        if (executionState.equals(ExecutionState.COMPLETED)) {
          // Results are persisted on every completion. The run-time inputs, outputs, code and
          // resources are deleted only for unscheduled jobs, so scheduled jobs keep them for later
          // runs.
          PersistenceUtility.persistTaskResults(getPersistentStore(),
              _submittedJob.getID(), this);

          // if the job is not scheduled, remove any task run-time data
          if (!_submittedJob.isScheduled()) {
            getPersistentStore().deleteTaskSasCode(this._id);
            getPersistentStore().deleteTaskInputNames(this._id);
            getPersistentStore().deleteTaskInputValues(this._id);
            getPersistentStore().deleteTaskOutputNames(this._id);
            getPersistentStore().deleteTaskResources(this._id);
          }
        }
      }
    } catch (Exception e) {
      LOGGER.error("Unexpected execption occurred when updating task status.", e);
    } finally {
      getLock().unlock();
    }
  }

  public JobExecutionServicePersistenceInterface getPersistentStore() {
    return _submittedJob.getPersistentStore();
  }

  public JobQueueConfigInterface getJobQueueConfig() {
    return _submittedJob.getJobQueueConfig();
  }

  /**
   * Does nothing in this class.
   */
  public void cancel() throws JobException {
  }

  /**
   * Adding and removing synchronize on the observable so that concurrent registrations do not
   * interleave.
   */
  public void addObserver(TaskObserverInterface taskObserver) {
    synchronized (_taskObservable) {
      _taskObservable.addObserver(taskObserver);
    }
  }

  public void removeObserver(TaskObserverInterface taskObserver) {
    synchronized (_taskObservable) {
      _taskObservable.deleteObserver(taskObserver);
    }
  }

  public void notifyObservers(TaskEvent taskEvent) {
    _taskObservable.notifyObservers(taskEvent);
  }

  /**
   * No-op hook.
   */
  public void reinitializeForScheduling()
  {

  }

  /**
   * Do cleanup, e.g., removing residual rows in the job store.
   */
  public void destroy() {
    // Job-store rows are removed only when persistence is enabled: the results first, then each
    // history entry, then the task row itself.
    if(getJobQueueConfig().isJobPersistenceEnabled())
    {
      getPersistentStore().deleteTaskResults(getID());
      for (TaskHistory taskHistory : this._historyInstances)
      {
          getPersistentStore().deleteTaskHistory(
                              PersistenceUtility.convertTaskHistory(taskHistory),
                              _submittedJob.getID());
      }
      getPersistentStore().deleteTask(getID());
    }

    // Deleting the log and listing is attempted whatever the persistence setting. A
    // SASLogException is logged and not rethrown.
    try
    {
      LogListingDeleteRequest deleteRequest = new LogListingDeleteRequest();
      deleteRequest.setTaskID(getID());
      deleteRequest.setDeleteListing(true);
      deleteRequest.setDeleteLog(true);
      getPersistentStore().deleteSASLogListing(deleteRequest);
    }
    catch (SASLogException e)
    {
      Logger.getLogger(SubmittedTask.class).error("An exception was encountered attempting to delete the SAS log or output " +
                                                  "listing.",
                                                  e);
    }
  }

  /**
  *
  * @return  the List of TaskHistory instances.
  *
  */
  public List<TaskHistory> getTaskHistory()
  {

      // Returns a copy, so callers cannot change the internal list through it.
      return new ArrayList<TaskHistory>(_historyInstances);
  }

  /**
  *
  * @param taskHistory The list of TaskHistory instances to set.
  *
  */
  public void setTaskHistory(List<TaskHistory> taskHistory)
  {
      // Appends to the existing entries rather than replacing them. Holding the list's monitor
      // keeps the batch together with respect to other code that locks the list.
      synchronized (_historyInstances)
      {
          for (TaskHistory instance : taskHistory)
          {
              _historyInstances.add(instance);
          }
      }
  }

  /**
  *
  * @param taskHistory The TaskHistory instance to add.
  *
  */
  public void addTaskHistory(TaskHistory taskHistory)
  {
      _historyInstances.add(taskHistory);
  }

  /**
   * Produces a string representation of this task.
   *
   * @return a string representation of this task.
   */
  @Override
  public String toString() {
      // Uses CRLF when the file separator is a backslash and LF otherwise. For example, the result
      // is id='x',<newline>name='n',<newline>executionState='s'.
      final String CrLf = (File.separatorChar == '\\') ? "\r\n" : "\n";
      StringBuilder buf = new StringBuilder();
      buf.append("id='");
      buf.append(_id);
      buf.append('\'');

      if (_task != null) {
         buf.append(',');
         buf.append(CrLf);
         buf.append("name='");
         buf.append(_task.getName());
         buf.append('\'');
      }

      if (_taskStatus != null) {
         buf.append(',');
         buf.append(CrLf);
         buf.append("executionState='");
         buf.append(_taskStatus.getExecutionState().toString());
         buf.append('\'');
      }
      return buf.toString();
  }

  /**
   * Every new instance gets its own GUID here. The restoring constructor then replaces it.
   */
  private String _id = GUID.newGUID();
  private TaskInterface _task;
  private SubmittedJobInterface _submittedJob;
  private TaskStatus _taskStatus;
  private TaskResults _taskResults;

  // sends events when state changes
  private TaskObservable _taskObservable = new TaskObservable();
  private final ReentrantLock _taskLock = new ReentrantLock();
  /**
   * Volatile, so a thread set by one thread is visible to readers on other threads.
   */
  private volatile Thread _taskRunnerThread;
  private SecurityContext _securityCtx;
  private JobResources _sharedResources;
  private boolean _isInterruptedDueToExecutionTimeout;
  /**
   * Set in each constructor: true only when the task is rebuilt from a persisted id.
   */
  private final boolean _isCreatedFromStorage;

  // list of TaskHistory instances
  private List<TaskHistory> _historyInstances = Collections.synchronizedList(new ArrayList<TaskHistory>());
}
