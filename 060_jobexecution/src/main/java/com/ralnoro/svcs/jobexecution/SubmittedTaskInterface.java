/*
 * Declares what a submitted task exposes: its identity and keywords, its owning job, queued and
 * execution time limits with flags for when they are exceeded, the lock and thread it runs under,
 * shared job resources, status and results, persistence and queue configuration, and a list of
 * history records. It also inherits the members of CancelInterface and TaskObservableInterface.
 */
package com.ralnoro.svcs.jobexecution;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.jobexecution.client.CancelInterface;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.impl.JobResources;
import com.ralnoro.svcs.jobexecution.impl.TaskHistory;
import com.ralnoro.svcs.jobexecution.impl.TaskResources;
import com.ralnoro.svcs.jobexecution.impl.TaskRunnable;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;

import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public interface SubmittedTaskInterface extends CancelInterface, TaskObservableInterface
{
    String getID();
    String getName();
    String getDescription();
    Set<String> getKeywords();
    SubmittedJobInterface getJob();
    /**
     * The two limits are long values, while getTimeToExecute below returns an int.
     */
    long getMaxQueuedTime();
    long getMaxExecutionTime();
    boolean hasQueuedTimeoutOccurred();
    boolean hasExecutionTimeoutOccurred();
    boolean isExecutionTimeoutEnabled();
    int getTimeToExecute();
    boolean isInterruptedDueToExecutionTimeout();
    /**
     * Writer for the flag read by isInterruptedDueToExecutionTimeout, so the flag can be raised by
     * code other than the task itself.
     */
    void setIsInterruptedDueToExecutionTimeout(boolean b);
    ReentrantLock getLock();
    /**
     * Paired with getThread so the thread running the task can be recorded and later looked up.
     */
    void setThread(Thread thread);
    Thread getThread();
    TaskInterface getTask();
    void setSharedResources(JobResources sharedResources);
    JobResources getSharedResources();
    void updateExecutionState(ExecutionState executionState);
    TaskStatus getStatus();
    TaskResults getResults();
    /**
     * Takes per-task resources and returns the TaskRunnable built for this task, separate from the
     * job-wide resources held through setSharedResources.
     */
    TaskRunnable createRunnable(TaskResources taskResources);
    SecurityContext getSecurityContext();
    JobExecutionServicePersistenceInterface getPersistentStore();
    boolean isCreatedFromStorage();
    JobQueueConfigInterface getJobQueueConfig();
    void destroy();
    List<TaskHistory> getTaskHistory();
    /**
     * setTaskHistory replaces the whole list, while addTaskHistory takes a single record.
     */
    void setTaskHistory(List<TaskHistory> taskHistory);
    void addTaskHistory(TaskHistory taskHistory);
}
