/*
 * Declares the persistence operations for jobs and their tasks: writing, changing, deleting and
 * reading jobs, tasks, per-task SAS code lines, input names and values, output names, resources,
 * results, log and listing line items, and task history. Most task-level children are keyed by a
 * task id string, while history results and history log entries are keyed by a task history id.
 * Each child kind has a single-item insert, a list insert and a delete-by-task form. Log and
 * listing operations declare SASLogException; the others declare no checked exceptions.
 */
package com.ralnoro.svcs.jobexecution.dao.persistence;

import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.persistence.Job;
import com.ralnoro.svcs.jobexecution.persistence.Task;
import com.ralnoro.svcs.jobexecution.persistence.TaskHistory;
import com.ralnoro.svcs.jobexecution.persistence.TaskHistoryResult;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputName;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputNameList;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputValue;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputValueList;
import com.ralnoro.svcs.jobexecution.persistence.TaskOutputName;
import com.ralnoro.svcs.jobexecution.persistence.TaskOutputNameList;
import com.ralnoro.svcs.jobexecution.persistence.TaskResource;
import com.ralnoro.svcs.jobexecution.persistence.TaskResourceList;
import com.ralnoro.svcs.jobexecution.persistence.TaskResult;
import com.ralnoro.svcs.jobexecution.persistence.TaskResultList;
import com.ralnoro.svcs.jobexecution.persistence.TaskSasCode;
import com.ralnoro.svcs.jobexecution.persistence.TaskSasCodeList;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;
import com.ralnoro.svcs.saslog.client.types.TaskLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;

import java.util.List;

public interface JesDAOInterface {
	/**
	 * Jobs are written once with insertJob and later changed through updateJobStatus; in
	 * SqlMapJesDAO that update also writes a debug line with the job id and execution state.
	 */
	public void insertJob(Job job);
    public void updateJobStatus(Job job);
    public void deleteJob(String jobId);
    public void insertTask(Task task);
    public void deleteTask(String taskId);
    public void updateTaskStatus(Task task);
    /**
     * In SqlMapJesDAO, SAS code lines that are null or blank are never stored: the single form
     * skips the insert and the list form first removes such lines from the passed list.
     */
    public void insertTaskSasCode(TaskSasCode sasCode);
    public void insertTaskSasCodeList(TaskSasCodeList sasCodeList);
    public void deleteTaskSasCode(String taskId);
    public void insertTaskInputName(TaskInputName inputName);
    public void insertTaskInputNameList(TaskInputNameList inputNameList);
    public void deleteTaskInputNames(String taskId);
    public void insertTaskInputValue(TaskInputValue inputValue);
    public void insertTaskInputValueList(TaskInputValueList inputValueList);
    public void deleteTaskInputValues(String taskId);
    public void insertTaskOutputName(TaskOutputName outputName);
    public void insertTaskOutputNameList(TaskOutputNameList outputNameList);
    public void deleteTaskOutputNames(String taskId);
    public void insertTaskResource(TaskResource taskResource);
    public void insertTaskResourceList(TaskResourceList taskResourceList);
    public void deleteTaskResources(String taskId);
    public void insertTaskResult(TaskResult taskResult);
    public void insertTaskResultList(TaskResultList taskResultList);
    public void deleteTaskResults(String taskId);
    /**
     * Only the log and listing methods declare SASLogException.
     */
    public void insertTaskLogEntry(TaskLogLineItem taskLogEntry) throws SASLogException;
    public void insertTaskLogEntries(TaskLogLineItemList taskLogEntries) throws SASLogException;
    public void deleteSASLogListing(LogListingDeleteRequest deleteRequest) throws SASLogException;
    public void insertTaskListEntry(TaskLineItem taskListEntry) throws SASLogException;
    public void insertTaskListEntries(TaskLineItemList taskListEntries) throws SASLogException;
    public List<String> getJobIDs();
    /**
     * Both query-option lookups filter by execution type, execution state and keywords; the first
     * returns matching ids, the second one Job or null.
     */
    public List<String> getJobIDsForQueryOptions(JobQueryOptions jobQueryOptions);
    public Job getJobForQueryOptions(JobQueryOptions jobQueryOptions);
    public Job getJob(String jobID);
    public List<Job> getJobs();
    public List<Task> getTasks(String jobId);
    public List<TaskResult> getTaskResults(String taskId);
    public LineItemList getTaskListEntries(LogListSegment segment) throws SASLogException;
    public LogLineItemList getTaskLogEntries(LogListSegment segment) throws SASLogException;
    public LogLineItemList getTaskLogSummaryEntries(String taskId) throws SASLogException;
    public List<String> getTaskSasCode(String taskId);
    public List<TaskInputName> getTaskInputNames(String taskId);
    /**
     * Values are looked up by a TaskInputName, not a task id; SqlMapJesDAO hands back null values
     * as empty strings.
     */
    public List<String> getTaskInputValues(TaskInputName inputName);
    public List<String> getTaskOutputNames(String taskId);
    public List<String> getTaskResources(String taskId);
    /**
     * History rows have their own id, and their results and log entries are inserted, read and
     * deleted by that history id.
     */
    public void insertTaskHistory(TaskHistory taskHistory);
    public void insertTaskHistoryResult(TaskHistoryResult taskHistoryResult);
    public void deleteTaskHistory(String taskHistoryId);
    public void deleteTaskHistoryResults(String taskHistoryId);
    public List<TaskHistory> getTaskHistory(String taskId);
    public List<TaskHistoryResult> getTaskHistoryResults(String taskHistoryId);
    public void insertTaskHistoryLogEntry(TaskLogLineItem taskLogEntry);
    public void deleteTaskHistoryLogEntries(String taskHistoryId);
    public List<TaskLogLineItem> getTaskHistoryLogEntries(String taskHistoryId);
}
