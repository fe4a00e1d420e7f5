package com.ralnoro.svcs.jobexecution.persistence;

import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask;
import com.ralnoro.svcs.jobexecution.impl.JobManager;
import com.ralnoro.svcs.jobexecution.persistence.i18n.RB;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * This abstract class provides common functionality shared by implementations
 * of the job execution service persistence interface.
 */
abstract class AbstractJobExecutionServicePersistence
        implements JobExecutionServicePersistenceInterface {

    private static final Logger LOGGER =
            Logger.getLogger(AbstractJobExecutionServicePersistence.class);

    /**
     * Must be set before convertPersistedJobToSubmittedJob is called. That method uses it to build
     * the SubmittedJob, fetch log summaries and replay task history.
     */
    private JobManager _jobManager;

    /**
     * Gets the JobManager instance associated with this persistence instance.
     *
     * @return the JobManager instance associated with this persistence instance.
     */
    protected JobManager getJobManager() {
        return _jobManager;
    }

    /**
     * Sets the JobManager to be used by this persistence instance.
     *
     * @param jobManager the JobManager to be used by this persistence 
     *        instance.
     */
    public void setJobManager(final JobManager jobManager) {
        _jobManager = jobManager;
    }

    /**
     * Converts a persisted {@code Job} object into a corresponding 
     * {@code SubmittedJob} object.
     * 
     * @param persistedJob Persisted job to convert to a {@code SubmittedJob}
     *        object.
     * 
     * @return The {@code SubmittedJob} object corresponding to the specified
     *         {@code Job} object.
     * 
     * @throws JobException If the persisted job cannot be converted to 
     *         a {@code SubmittedJob} object.
     */
    public SubmittedJobInterface convertPersistedJobToSubmittedJob(
            final Job persistedJob) throws JobException {

        // Starts as null so the finally block can tell whether conversion produced a job.
        SubmittedJobInterface submittedJob = null;
        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Processing persisted job '" + persistedJob.getId() 
                        + "' for client principal '" 
                        + persistedJob.getClientPrincipal() + "'.");
            }

            // Create Job instance representing the same unit of work as the
            // persisted Job instance.
            final JobInterface job = 
                    new com.ralnoro.svcs.jobexecution.client.impl.Job();
            job.setDescription(persistedJob.getDesc());
            job.setName(persistedJob.getName());
            job.setKeywords(persistedJob.getKeywordsSet());
            job.setExecutionType(
                    JobExecutionType.fromValue(persistedJob.getExecutionType()));
            job.setPriorityType(
                    JobPriorityType.fromValue(persistedJob.getPriority()));
            job.setReusingConnections(persistedJob.isReusingConnections());
            // Limits are copied only when positive. Zero or negative persisted values leave the
            // job's own default in place rather than setting a non-positive limit.
            if (0L < persistedJob.getMaxQueuedTime()) {
                job.setMaxQueuedTime(persistedJob.getMaxQueuedTime());
            }
            if (0L < persistedJob.getMaxQueuedTimeForTasks()) {
                job.setMaxQueuedTimeForTasks(
                                            persistedJob.getMaxQueuedTimeForTasks());
            }
            if (0L < persistedJob.getMaxExecutionTime()) {
                job.setMaxExecutionTime(persistedJob.getMaxExecutionTime());
            }
            if (0L < persistedJob.getMaxExecutionTimeForTasks()) {
                job.setMaxExecutionTimeForTasks(
                                             persistedJob.getMaxExecutionTimeForTasks());
            }
            if (0 < persistedJob.getNumHistoryRecordsForScheduledTasks()) {
                job.setNumHistoryRecordsForScheduledTasks(
                        persistedJob.getNumHistoryRecordsForScheduledTasks());
            }

            // Create the tasks associated with the Job object.
            for (Task persistedTask : persistedJob.getTasks()) {
                TaskInterface task = null;
                // Any type other than SAS code becomes a stored process task, including
                // unrecognized or null types. The cast further down depends on this two-way split.
                if (TaskType.SAS_CODE.getType()
                        .equals(persistedTask.getType())) {
                    task = new SASTask();
                } else {
                    task = new StoredProcessTask();
                }
                task.setDescription(persistedTask.getDesc());
                task.setName(persistedTask.getName());
                task.setKeywords(persistedTask.getKeywordsSet());
                if (persistedTask.getServerContextName() != null) {
                    task.setServerContextName(
                                    persistedTask.getServerContextName());
                }
                // As with the job limits, a non-positive persisted value means no task limit, and
                // the task default is kept.
                if (persistedTask.getMaxQueuedTime() > 0) {
                    task.setMaxQueuedTime(persistedTask.getMaxQueuedTime());
                }
                if (persistedTask.getMaxExecutionTime() > 0) {
                    task.setMaxExecutionTime(
                                          persistedTask.getMaxExecutionTime());
                }
                // Every task is either a SASTask or a StoredProcessTask, so the else branch cast
                // always matches.
                if (task instanceof SASTaskInterface) {
                    final SASTaskInterface sasTask = (SASTaskInterface) task;
                    final String[] sasCode = persistedTask.getSASCode();
                    // Null or empty persisted SAS code leaves the task's code unset instead of
                    // setting an empty list.
                    if ((null != sasCode) && (0 < sasCode.length)) {
                        sasTask.setSASCode(Arrays.asList(sasCode));
                    }
                } else {
                    final StoredProcessTaskInterface stpTask =
                            (StoredProcessTaskInterface) task;
                    stpTask.setStoredProcessPath(
                                  persistedTask.getStoredProcessPath());
                    stpTask.setPersistingResultPackage(
                                  persistedTask.isPersistingResultPackage());
                }
                task.setRunAsClientIdentityOnServer(
                        persistedTask.isRunAsClientIdentityOnServer());
                final Map<String, String[]> persistedInputParameters =
                        persistedTask.getInputParameters();
                // A null persisted map is treated as empty. The task still always receives a
                // non-null parameter map.
                final int numItems = (null == persistedInputParameters) 
                                   ? 0 : persistedInputParameters.size();
                final Map<String, List<String>> inputParameters = 
                        new HashMap<String, List<String>>(numItems);
                if (0 < numItems) {
                    final Iterator<Entry<String, String[]>> iter =
                            persistedInputParameters.entrySet().iterator();
                    while (iter.hasNext()) {
                        final Entry<String, String[]> entry = iter.next();
                        // Arrays.asList gives a fixed-size list backed by the persisted array, so
                        // adding to or removing from a value list fails.
                        inputParameters.put(entry.getKey(),
                                               Arrays.asList(entry.getValue()));
                    }
                }
                task.setParameters(inputParameters);
                task.setPromptValues(persistedTask.getPromptValuesInterface());
                final List<String> persistedOutputParameters =
                        persistedTask.getOutputParameters();
                if (null != persistedOutputParameters) {
                    // Copying into a set drops duplicate output parameter names. Null leaves the
                    // task's output parameters unset.
                    task.setOutputParameters(
                            new HashSet<String>(persistedOutputParameters));
                }
                final String[] persistedResources = persistedTask.getResources();
                if (null != persistedResources) {
                    task.setResources(Arrays.asList(persistedResources));
                }

                // Add task to job.
                job.addTask(task);
            }

            // Create a SubmittedJob instance from the specified Job instance.
            submittedJob = _jobManager.newSubmittedJob(job, 
                                                    persistedJob,
                                                    true);

            // Restore the persisted state of the submitted tasks.
            for (SubmittedTaskInterface submittedTask : 
                    submittedJob.getSubmittedTasks()) {
                // Persisted tasks are matched by name. A submitted task with no persisted
                // counterpart keeps the fresh status it was created with.
                final Task persistedTask = 
                        persistedJob.getTaskForName(submittedTask.getName());

                if (persistedTask == null) {
                    continue;
                }
                final TaskStatus taskStatus = submittedTask.getStatus();
                // Only completed tasks get their outcome restored: completion code, error,
                // results, log summary and timestamps.
                if (ExecutionState.COMPLETED.getState()
                        .equals(persistedTask.getExecutionState())) {
                    taskStatus.setExecutionState(ExecutionState.COMPLETED);
                    taskStatus.setCompletionCode(
                                  CompletionCode.fromValue(
                                             persistedTask.getCompletionCode()));
                    // Only the message survives persistence, so the restored exception is a plain
                    // JobException without the original type or stack.
                    if (persistedTask.getExceptionMsg() != null) {
                        taskStatus.setException(
                                          new JobException(
                                          persistedTask.getExceptionMsg()));
                    }
                    final TaskResults taskResults = submittedTask.getResults();
                    if (null != persistedTask.getTaskResults()) {
                        for (TaskResult taskResult : persistedTask.getTaskResults()) {
                            taskResults.setOutputParameter(
                                    taskResult.getOutputName(),
                                    taskResult.getOutputValue());
                        }
                    }
                    final SASLogSummary sasLogSummary = 
                            _jobManager.getSASLogSummary(persistedTask);
                    taskResults.setSASLogSummary(sasLogSummary);
                    taskStatus.setSubmittedTime(persistedTask.getSubmittedTime());
                    taskStatus.setQueuedTime(persistedTask.getQueuedTime());
                    taskStatus.setStartedTime(persistedTask.getStartedTime());
                    taskStatus.setCompletedTime(persistedTask.getCompletedTime());
                } else if (submittedJob.isScheduled()) {
                    if ((ExecutionState.QUEUED.getState()
                                    .equals(persistedTask.getExecutionState())) 
                            || 
                        (ExecutionState.RUNNING.getState()
                                    .equals(persistedTask.getExecutionState()))) {
                        // The task was persisted as queued or running.
                        taskStatus.setRestarted(true);
                    }
                } else {
                    // For unscheduled jobs, every task that did not complete is flagged as
                    // restarted, whatever its persisted state.
                    taskStatus.setRestarted(true);
                }
                // Task history is replayed only for scheduled jobs, and only when history was
                // persisted.
                if (submittedJob.isScheduled() && 
                    persistedTask.getTaskHistory() != null) {
                    _jobManager.processTaskHistory(submittedTask, 
                                                    persistedTask);
                }
                // Runs for every matched task regardless of state, so the execution count carries
                // over even for restarted tasks.
                taskStatus.setCompletedExecutions(
                        persistedTask.getCompletedExecutions());
            }
        } finally {
            // Reached on both normal return and exception. A null here means conversion failed
            // before a SubmittedJob was built, so the failure is logged with the job ID and
            // principal. Any exception still propagates to the caller.
            if (null == submittedJob) {
                LOGGER.error("Unable to convert persisted job '" 
                        + persistedJob.getId() + "' for client principal '" 
                        + persistedJob.getClientPrincipal() + "'.");

            }
        }
        return submittedJob;
    }

    /**
     * Gets the {@code SubmittedJob} corresponding to the specified job 
     * ID from the persistence repository.
     * 
     * @param jobID The job ID corresponding to the job to retrieve from
     *        the persistence repository.
     * 
     * @return The {@code SubmittedJob} corresponding to the specified job
     *         ID from the persistence repository or null if the job is
     *         not found.
     * 
     * @throws JobException If the specified job cannot be retrieved from
     *         the persistence repository.
     */
    protected abstract SubmittedJobInterface getSubmittedJobForID(
                                                               final String jobID)
            throws JobException;

    /**
     * Gets the {@code SubmittedJob} corresponding to the specified job ID.
     * This method throws an exception if a job corresponding to the
     * specified job ID cannot be found.
     * 
     * @param jobID Job ID corresponding to the job to retrieve from persistence
     *        repository.
     * 
     * @return The {@code SubmittedJob} corresponding to the specified job ID.
     * 
     * @throws JobException If the specified job cannot be retrieved from the
     *         persistence repository.
     */
    @Override
    public SubmittedJobInterface getSubmittedJob(final String jobID)
            throws JobException {

        final SubmittedJobInterface theSubmittedJob =
                getSubmittedJobForID(jobID);
        // Subclasses return null for an unknown ID. This method turns that into an exception, so
        // callers never see null.
        if (theSubmittedJob == null) {
            throw new JobException(
                    MessageFormat.format(
                        RB.getStringResource("job.not.found.ex.fmt.txt"),
                        new Object[] { jobID }));
        }
        return theSubmittedJob;
    }

    /**
     * Releases the job identified by the specified SubmittedJob instance.
     *
     * @param submittedJob The SubmittedJob instance corresponding to the job
     *        to release.
     *
     * @throws JobException If the specified job cannot be released.
     */
    @Override
    public void releaseJob(final SubmittedJobInterface submittedJob)
            throws JobException {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("The Job Execution Service has received a request to"
                    + " release job " + submittedJob.getID());
        }
        // Only scheduled jobs that are still queued or running are cancelled before release. Other
        // jobs are destroyed directly.
        if (submittedJob.isScheduled()) {
            final JobStatus jobStatus = submittedJob.getStatus();
            if (jobStatus.isQueued() || jobStatus.isRunning()) {
                submittedJob.cancel();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("The Job Execution Service has canceled job "
                            + submittedJob.getID() + " since it has been"
                            + " released.");
                }
            }
        }
        // Always destroys the job, whether or not it was cancelled first.
        submittedJob.destroy();
    }

    /**
     * Enqueuing a job is not supported by default. Specific subclass implementations
     * must implement and override this method to support enqueueing of jobs.
     *
     * @param submittedJob The job to enqueue.
     *
     * @return true, if the job was enqueued; false, otherwise.
     */
    @Override
    public boolean enqueue(final SubmittedJobInterface submittedJob) {
        // Always reports that nothing was enqueued unless a subclass overrides this.
        return false;
    }

    /**
     * Dequeuing a job is not supported by default. Specific subclass implementations
     * must implement and override this method to support dequeueing of jobs.
     *
     * @param submittedJob The job to dequeue.
     *
     * @return true, if the job was dequeued; false, otherwise.
     */
    @Override
    public boolean dequeue(final SubmittedJobInterface submittedJob) {
        // Always reports that nothing was dequeued unless a subclass overrides this.
        return false;
    }

}
