/*
 * Contract for a job after submission. It bundles the definition data (name, description,
 * keywords, priority, execution type), the queued and execution time limits for the job and its
 * tasks, and the flags saying whether those limits were exceeded. It also holds the status,
 * results, submitted tasks and cancellation. Per-job resources that tasks share come with it: a
 * lock, a drop box, the persistent store and the security context helper. Observers are registered
 * here and told of each JobEvent.
 */
package com.ralnoro.svcs.jobexecution;

import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.events.client.senders.EventSenderInterface;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.impl.SecurityContextHelper;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;

import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A job submitted to the job execution service: its definition, its submitted tasks, its status
 * and results, its observers, and what it shares with its tasks (lock, drop box, persistence,
 * security context).
 */
public interface SubmittedJobInterface
{
    void setDropBox(DropBox dropBox);
    DropBox getDropBox();
    URI getStickyRandomURI();
    void setJmsEventSender(EventSenderInterface jmsEventSender);
    void setLogBufferSize(int logBufferSize);
    int getLogBufferSize();
    void resolvePriority(SecurityContextHelper securityContextHelper) throws JobSubmissionException;
    JobQueueConfigInterface getJobQueueConfig();
    String getID();
    String getDescription();
    Set<String> getKeywords();
    String getName();
    JobPriorityType getJobPriority();
    boolean isInteractive();
    boolean isBatch();
    boolean isScheduled();
    JobExecutionType getJobExecutionType();
    boolean isReusingConnections();
    long getMaxQueuedTime();
    long getMaxExecutionTime();
    long getMaxQueuedTimeForTasks();
    long getMaxExecutionTimeForTasks();
    boolean hasQueuedTimeoutOccurred();
    boolean hasExecutionTimeoutOccurred();
    /**
     * A ReentrantLock: the thread holding it may lock it again, and each lock() needs its own
     * unlock() before another thread can enter.
     */
    ReentrantLock getLock();
    void setThread(Thread t);
    void setSecurityContextHelper(SecurityContextHelper securityContextHelper);
    SecurityContextHelper getSecurityContextHelper();
    JobExecutionServicePersistenceInterface getPersistentStore();
    /**
     * Observers extend java.util.Observer, so when notification goes through Observable, each
     * JobEvent arrives as the argument of update.
     */
    void addObserver(JobObserverInterface jobObserver);
    void removeObserver(JobObserverInterface jobObserver);
    void notifyObservers(JobEvent jobEvent);
    void cancel() throws JobException;
    boolean isCanceled();
    JobStatus getStatus();
    void updateExecutionState(ExecutionState executionState);
    JobResults getResults();
    List<SubmittedTaskInterface> getSubmittedTasks();
    String getSubmitterIdentity();
    SubmittedJobInterface reinitializeForScheduling(SecurityContextHelper securityContextHelper) throws JobException;
    void destroy();
    boolean isKeepAlive();
    void setKeepAlive(boolean keepAlive);
    boolean isIgnoreUpdates();
    void setIgnoreUpdates(boolean ignoreUpdates);
    int getNumHistoryRecordsForScheduledTasks();
    String getConnectionKey();
}
