/*
 * Converts in-memory submitted jobs, tasks, task results and task history into persistence-layer
 * objects and hands them to a JobExecutionServicePersistenceInterface store. Each persist method
 * calls one convert method and then makes a single insert call on the store. The convert methods
 * are public, so callers can also use them on their own. persistJobAndTasks builds a Job, converts
 * each submitted task, attaches it, and inserts the whole job at once. The class has only static
 * methods and no fields, so no state is shared between calls.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.persistence.Job;
import com.ralnoro.svcs.jobexecution.persistence.JobExecutionServicePersistenceInterface;
import com.ralnoro.svcs.jobexecution.persistence.Task;
import com.ralnoro.svcs.jobexecution.persistence.TaskHistoryResult;
import com.ralnoro.svcs.jobexecution.persistence.TaskResult;
import com.ralnoro.svcs.jobexecution.persistence.TaskResultList;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Utility class used in support of persisting a job and its associated tasks to
 * the persistence store associated with the job execution service.
 * 
 */
public class PersistenceUtility
{
    /**
     * The job is converted first and every converted task is added to it before insertJob, so the
     * store receives the job and all of its tasks in one call. A job with no submitted tasks is
     * still inserted, with no tasks added.
     */
    public static void persistJobAndTasks(JobExecutionServicePersistenceInterface persistentStore, SubmittedJobInterface submittedJob)
    {
        Job job = convertJob(submittedJob);
        
        for (SubmittedTaskInterface submittedTask : submittedJob.getSubmittedTasks())
        {
            Task task = convertTask(submittedTask);
            // convertTask already sets the job ID from the task's own job reference. This line
            // overwrites it with the ID of the job being persisted, so each task carries the ID of
            // the Job it is attached to here.
            task.setJobId(submittedJob.getID());
            job.addTask(task);
        }
        
        persistentStore.insertJob(job);
    }
    
    public static void persistTaskResults(JobExecutionServicePersistenceInterface persistentStore, String jobID, SubmittedTaskInterface submittedTask)
    {
        // A task with no results still gets an empty list, and insertTaskResultList is called with
        // it.
        TaskResultList resultList = convertTaskResultList(submittedTask);
        persistentStore.insertTaskResultList(jobID, submittedTask.getID(), resultList);
    }
    
    public static void persistTaskHistory(JobExecutionServicePersistenceInterface persistentStore, TaskHistory taskHistory)
    {
        com.ralnoro.svcs.jobexecution.persistence.TaskHistory persistTaskHistory = convertTaskHistory(taskHistory);
        // The job ID is reached through the history's task and then that task's job. A null task
        // or a null job at either step fails with a NullPointerException before anything is
        // inserted.
        persistentStore.insertTaskHistory(persistTaskHistory, taskHistory.getTask().getJob().getID());
    }
    
    /**
     * Copies identity, security, status, time and limit fields onto a new Job. The job priority,
     * status, execution state and execution type are dereferenced without checks, so each of them
     * must be non-null.
     */
    public static Job convertJob(SubmittedJobInterface submittedJob)
    {
        Job job = new Job();
        
        job.setId(submittedJob.getID());
        job.setName(submittedJob.getName());
        job.setDesc(submittedJob.getDescription());
        job.setKeywordsSet(submittedJob.getKeywords());
        job.setPriority(submittedJob.getJobPriority().getPriority());
        
        // Without a security helper, the client identity, principal and domain are left unset on
        // the Job.
        if (null != submittedJob.getSecurityContextHelper())
        {
            job.setClientIdentity(submittedJob.getSecurityContextHelper().getPersonIdentity());
            job.setClientPrincipal(submittedJob.getSecurityContextHelper().getUserPrincipal());
            job.setClientDomain(submittedJob.getSecurityContextHelper().getUserDomain());
        }
        
        // Update Job Status data.
        JobStatus jobStatus = submittedJob.getStatus();
        job.setExecutionState(jobStatus.getExecutionState().getState());
        
        job.setExecutionType(submittedJob.getJobExecutionType().getType());
        job.setReusingConnections(submittedJob.isReusingConnections());
        
        // Limits of zero or less are not copied, so the Job keeps its own default. For example, a
        // max queued time of 0 means the setter is never called. The three checks below follow the
        // same rule.
        if (submittedJob.getMaxQueuedTime() > 0)
        {
            job.setMaxQueuedTime(submittedJob.getMaxQueuedTime());
        }
        if (submittedJob.getMaxQueuedTimeForTasks() > 0)
        {
            job.setMaxQueuedTimeForTasks(submittedJob.getMaxQueuedTimeForTasks());
        }
        if (submittedJob.getMaxExecutionTime()  > 0)
        {
            job.setMaxExecutionTime(submittedJob.getMaxExecutionTime());
        }
        if (submittedJob.getMaxExecutionTimeForTasks()  > 0)
        {
            job.setMaxExecutionTimeForTasks(submittedJob.getMaxExecutionTimeForTasks());
        }
        job.setSubmittedTime(jobStatus.getSubmittedTime());
        job.setQueuedTime(jobStatus.getQueuedTime());
        job.setStartedTime(jobStatus.getStartedTime());
        job.setCompletedTime(jobStatus.getCompletedTime());
        job.setCompletedExecutions(jobStatus.getCompletedExecutions());
        
        // The same rule applies here: a count of zero or less leaves the Job's default in place.
        if (submittedJob.getNumHistoryRecordsForScheduledTasks() > 0)
        {
            job.setNumHistoryRecordsForScheduledTasks(submittedJob.getNumHistoryRecordsForScheduledTasks());
        }

        
        return job;
    }

    /**
     * Copies common task fields to a new Task. Extra fields are set only for stored process and
     * SAS code tasks; any other type gets the common fields alone.
     */
    public static Task convertTask(SubmittedTaskInterface submittedTask)
    {
        Task task = new Task();
        
        task.setId(submittedTask.getID());
        task.setName(submittedTask.getName());
        task.setDesc(submittedTask.getDescription());
        task.setKeywordsSet(submittedTask.getKeywords());
        task.setType(submittedTask.getTask().getType().getType());
        task.setJobId(submittedTask.getJob().getID());

        // Update Task data.
        if (submittedTask.getTask().getType().equals(TaskType.STORED_PROCESS) )
        {
            // The cast relies on the type check above. A task that reports STORED_PROCESS but does
            // not implement StoredProcessTaskInterface would throw ClassCastException.
            StoredProcessTaskInterface stpTask = (StoredProcessTaskInterface)submittedTask.getTask();
            task.setStoredProcessPath(stpTask.getStoredProcessPath());
            task.setPersistingResultPackage(stpTask.isPersistingResultPackage());
        }
        else if (submittedTask.getTask().getType().equals(TaskType.SAS_CODE) )
        {
            SASTaskInterface sasTask = (SASTaskInterface)submittedTask.getTask();
            // The SAS code lines are turned into an array; toArray(new String[0]) produces an
            // array sized to the list.
            task.setSASCode(sasTask.getSASCode().toArray(new String[0]));
        }
        task.setRunAsClientIdentityOnServer(submittedTask.getTask().isRunAsClientIdentityOnServer());
        
        HashMap<String, String[]> inputParameters = new HashMap<String, String[]>();
        
        // Each parameter's value list becomes a String array. For example, "p" with values
        // ["a","b"] is stored as "p" -> {"a","b"}. getParameters() is iterated without a null
        // check.
        for (Map.Entry<String, List<String>> entry : submittedTask.getTask().getParameters().entrySet())
        {
        	inputParameters.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        
        task.setInputParameters(inputParameters);
        task.setPromptValuesInterface(submittedTask.getTask().getPromptValues());
        // The output parameters are put into a new ArrayList, so later changes to that list on the
        // Task do not touch the submitted task's collection.
        task.setOutputParameters(new ArrayList<>(submittedTask.getTask().getOutputParameters()));
        task.setResources(submittedTask.getTask().getResources().toArray(new String[0]));
        
        TaskStatus taskStatus = submittedTask.getStatus();
        task.setExecutionState(taskStatus.getExecutionState().getState());
        task.setCompletionCode(taskStatus.getCompletionCode().getCompletionCodeValue());
        // Only the exception's class name and message are kept, not its stack trace. For example,
        // an IllegalStateException with message "bad" becomes "java.lang.IllegalStateException:
        // bad". A null message gives "...: null".
        Exception e = taskStatus.getException();
        if (null != e)
        {
            task.setExceptionMsg(e.getClass().getName() + ": " + e.getMessage());
        }
        
        task.setServerContextName(submittedTask.getTask().getServerContextName());
        // As in convertJob, limits of zero or less are skipped and the Task keeps its defaults.
        if (submittedTask.getTask().getMaxQueuedTime() > 0)
        {
            task.setMaxQueuedTime(submittedTask.getTask().getMaxQueuedTime());
        }
        if (submittedTask.getTask().getMaxExecutionTime() > 0)
        {
            task.setMaxExecutionTime(submittedTask.getTask().getMaxExecutionTime());
        }
        task.setSubmittedTime(taskStatus.getSubmittedTime());
        task.setQueuedTime(taskStatus.getQueuedTime());
        task.setStartedTime(taskStatus.getStartedTime());
        task.setCompletedTime(taskStatus.getCompletedTime());
        task.setCompletedExecutions(taskStatus.getCompletedExecutions());
        
        return task;
    }	

    /**
     * Builds one TaskResult per output parameter, each tagged with the task's ID. If the results
     * or the output map is null, the list is empty but never null, so setTaskResults always
     * receives a list.
     */
    public static TaskResultList convertTaskResultList(SubmittedTaskInterface submittedTask)
    {
        TaskResultList taskResultList = new TaskResultList();
        
        List<TaskResult> taskResults = new ArrayList<TaskResult>();
        
        TaskResults results = submittedTask.getResults();
        
        if (null != results)
        {
            Map<String, String> outputParameters = results.getOutputParameters();
            
            if (null != outputParameters)
            {
                // Results are added in whatever order the map's entry set iterates.
                Iterator<Map.Entry<String, String>> outParamsItr = outputParameters.entrySet().iterator();
                while (outParamsItr.hasNext())
                {
                    Map.Entry<String, String> entry = outParamsItr.next();
                    TaskResult taskResult = new TaskResult();
                    taskResult.setTaskId(submittedTask.getID());
                    taskResult.setOutputName(entry.getKey());
                    taskResult.setOutputValue(entry.getValue());
                    taskResults.add(taskResult);
                }
            } // If there are results to be processed.
        } // If there are any results available.
        taskResultList.setTaskResults(taskResults);
        return taskResultList;
    }
    
    /**
     * Maps the runtime TaskHistory to the persistence class of the same simple name, which is why
     * the persistence type is fully qualified. A null status leaves the completion code and all
     * times unset. Null results leave both the result list and the log entries unset.
     */
    public static com.ralnoro.svcs.jobexecution.persistence.TaskHistory convertTaskHistory(TaskHistory taskHistory)
    {
        com.ralnoro.svcs.jobexecution.persistence.TaskHistory persistTaskHistory = new com.ralnoro.svcs.jobexecution.persistence.TaskHistory();
        
        persistTaskHistory.setTaskId(taskHistory.getTask().getID());
        persistTaskHistory.setId(taskHistory.getId());
            
        if (null != taskHistory.getStatus())
        {
            persistTaskHistory.setCompletionCode(taskHistory.getStatus().getCompletionCode().getCompletionCodeValue());
            persistTaskHistory.setSubmittedTime(taskHistory.getStatus().getSubmittedTime());
            persistTaskHistory.setQueuedTime(taskHistory.getStatus().getQueuedTime());
            persistTaskHistory.setStartedTime(taskHistory.getStatus().getStartedTime());
            persistTaskHistory.setCompletedTime(taskHistory.getStatus().getCompletedTime());
        }

        if (null != taskHistory.getResults())
        {
            List<TaskHistoryResult> results = new ArrayList<TaskHistoryResult>();
            if (null != taskHistory.getResults().getOutputParameters())
            {
                Iterator<Map.Entry<String, String>> outParamsItr = taskHistory.getResults().getOutputParameters().entrySet().iterator();
                while (outParamsItr.hasNext())
                {
                    Map.Entry<String, String> entry = outParamsItr.next();
                    TaskHistoryResult result = new TaskHistoryResult();
                        
                    result.setHistoryId(taskHistory.getId());
                    result.setOutputName(entry.getKey());
                    result.setOutputValue(entry.getValue());
                    results.add(result);
                }
            }
            // Whenever results exist, this list is set, even if it is empty because there is no
            // output map. It stays unset only when the results themselves are null.
            persistTaskHistory.setTaskHistoryResults(results);

            if (null != taskHistory.getResults().getSASLogSummary())
            {
                // Entries from four categories are gathered into one list in a fixed order: SAS
                // errors, SAS warnings, application errors, then application messages. No category
                // label is added; each entry keeps only the fields copied from its source item,
                // such as line type and message type.
                List<TaskLogLineItem> entries = new ArrayList<TaskLogLineItem>();
                
                LogLineItemList errors = taskHistory.getResults().getSASLogSummary().getSASErrors();
                
                // Either a null list object or a null item list skips this category without adding
                // anything.
                if (null != errors && null != errors.getItems())
                {
                    for (LogLineItem error : errors.getItems())
                    {
                        TaskLogLineItem entry = new TaskLogLineItem();
                        // The history ID, not the task's ID, goes into the entry's task ID field.
                        // The same holds in the three loops below.
                        entry.setTaskID(taskHistory.getId());
                        entry.setApplicationName(error.getApplicationName());
                        entry.setCarriageControl(error.getCarriageControl());
                        entry.setLine(error.getLine());
                        entry.setLineNumber(error.getLineNumber());
                        entry.setLineType(error.getLineType());
                        entry.setMessageType(error.getMessageType());
                        entries.add(entry);
                    }
                }

                // Warnings are appended after all errors, so a reader of the combined list sees
                // errors first.
                LogLineItemList warnings = taskHistory.getResults().getSASLogSummary().getSASWarnings();
                
                if (null != warnings && null != warnings.getItems())
                {
                    for (LogLineItem warning : warnings.getItems())
                    {
                        TaskLogLineItem entry = new TaskLogLineItem();
                        entry.setTaskID(taskHistory.getId());
                        entry.setApplicationName(warning.getApplicationName());
                        entry.setCarriageControl(warning.getCarriageControl());
                        entry.setLine(warning.getLine());
                        entry.setLineNumber(warning.getLineNumber());
                        entry.setLineType(warning.getLineType());
                        entry.setMessageType(warning.getMessageType());
                        entries.add(entry);
                    }
                }
                
                // Application errors follow the SAS errors and warnings in the combined list.
                LogLineItemList appErrors = taskHistory.getResults().getSASLogSummary().getApplicationErrors();
                
                if (null != appErrors && null != appErrors.getItems())
                {
                    for (LogLineItem appError : appErrors.getItems())
                    {
                        TaskLogLineItem entry = new TaskLogLineItem();
                        entry.setTaskID(taskHistory.getId());
                        entry.setApplicationName(appError.getApplicationName());
                        entry.setCarriageControl(appError.getCarriageControl());
                        entry.setLine(appError.getLine());
                        entry.setLineNumber(appError.getLineNumber());
                        entry.setLineType(appError.getLineType());
                        entry.setMessageType(appError.getMessageType());
                        entries.add(entry);
                    }
                }
                
                // Application messages come last in the combined list.
                LogLineItemList appMsgs = taskHistory.getResults().getSASLogSummary().getApplicationMessages();
                
                if (null != appMsgs && null != appMsgs.getItems())
                {
                    for (LogLineItem appMsg : appMsgs.getItems())
                    {
                        TaskLogLineItem entry = new TaskLogLineItem();
                        entry.setTaskID(taskHistory.getId());
                        entry.setApplicationName(appMsg.getApplicationName());
                        entry.setCarriageControl(appMsg.getCarriageControl());
                        entry.setLine(appMsg.getLine());
                        entry.setLineNumber(appMsg.getLineNumber());
                        entry.setLineType(appMsg.getLineType());
                        entry.setMessageType(appMsg.getMessageType());
                        entries.add(entry);
                    }
                }
    
                // Set only when a log summary exists. If all four categories are null or have no
                // items, the list is set but empty.
                persistTaskHistory.setSummaryLogEntries(entries);
            }
        }
        
        return persistTaskHistory;
    }
    
    /**
     * Splits the input using StringTokenizer. That class treats each character in the delimiter
     * string as a separator and skips empty tokens, so "a,,b,a" with "," gives {"a","b"};
     * duplicates collapse because the result is a set. Null or empty input gives an empty set,
     * never null.
     */
    public static Set<String> convertDelimitedStringToSet(String commaDelimitedValues, String delimiter)
    {
        Set<String> set = null;
        
        if ((null != commaDelimitedValues) && (commaDelimitedValues.length() > 0))
        {
            StringTokenizer strTokenizer = new StringTokenizer(commaDelimitedValues, delimiter);

            // The token count is used only as the initial capacity. Duplicates may leave the set
            // smaller than this count.
            set = new HashSet<String>(strTokenizer.countTokens());

            while (strTokenizer.hasMoreTokens())
            {
                String value = strTokenizer.nextToken();
                
                set.add(value);
            }
        }
                
        // This handles the null or empty input case, so callers never receive null.
        if (null == set)
        {
            set = new HashSet<String>(0);
        }
        
        return set;
    }
}
