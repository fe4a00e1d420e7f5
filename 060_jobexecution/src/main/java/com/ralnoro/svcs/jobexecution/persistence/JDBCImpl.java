/*
 * Stores jobs and their tasks through the DAO and rebuilds them on read. On insert, each task's
 * SAS code lines, input parameter map, output names and resources become separate per-task
 * records. On read, setJobTasks reattaches results, summary log entries, task definitions and
 * history according to each task's execution state and the job's execution type. Log and listing
 * writes, and the listing and log reads reached through getTaskListEntries and getTaskLogEntries,
 * go to the optional SAS log persistence bean when one is injected and to the DAO otherwise.
 * readStarted and readCompleted do nothing without that bean.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.dao.persistence.JesDAOInterface;
import com.ralnoro.svcs.jobexecution.persistence.i18n.RB;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.SASLogPersistenceInterface;
import com.ralnoro.svcs.saslog.client.types.LineItem;
import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;
import com.ralnoro.svcs.saslog.client.types.TaskLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Access the JDBC data store to save job information. The data access object
 * (JesDAO) contains the low level persistence services. This class implements
 * the abstract methods from AbstractJobExecutionServicePersistence.
 *
 */
public class JDBCImpl extends AbstractJobExecutionServicePersistence {
    /**
     * Set through setJesDAO before any job, task or history method runs. Nothing here checks it
     * for null, and it is the fallback store for log and listing data.
     */
    private JesDAOInterface _dao;
    /**
     * Stays null when no bean qualified as jesLogFile is available, because the autowiring is
     * optional. Null is what selects the DAO branch in every log and listing method below.
     */
    private SASLogPersistenceInterface _sasLogPersistence;

    /**
     * Set the JesDAO bean.
     *
     * @param dao the data access object
     */
    public void setJesDAO(JesDAOInterface dao) {
        _dao = dao;
    }

    /**
     * The optional SASLogPersistence bean is autowired by Spring.
     *
     * @param sasLogPersistence the data access object for listing and log
     */
    @Autowired(required = false)
    @Qualifier("jesLogFile")
    public void setSASLogPersistenceBean(SASLogPersistenceInterface sasLogPersistence) {
        _sasLogPersistence = sasLogPersistence;
    }

    private SASLogPersistenceInterface getSASLogPersistence() {
        return _sasLogPersistence;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#insertJob(com.ralnoro.svcs.jobexecution.persistence.Job)
     */
    @Override
    public void insertJob(Job job) {
        // The job row is written first and each task follows through insertTask, so every task's
        // records are written after their job's. A job whose task list was never set fails in this
        // loop, since iterating a null list throws.
        _dao.insertJob(job);

        for (Task task : job.getTasks()) {
            insertTask(task);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#updateJobStatus(com.ralnoro.svcs.jobexecution.persistence.Job)
     */
    @Override
    public void updateJobStatus(Job job) {
        _dao.updateJobStatus(job);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteJob(java.lang.String)
     */
    @Override
    public void deleteJob(String jobId) {
        _dao.deleteJob(jobId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#insertTask(com.ralnoro.svcs.jobexecution.persistence.Task)
     */
    public void insertTask(Task task) {
        // The task row goes first, then its SAS code, input names, input values, output names and
        // resources, each as one DAO insert per item. The output parameter and resource arrays
        // must be non-null, because their converters iterate them without a check.
        _dao.insertTask(task);

        // Both null and zero-length arrays skip the code rows. For example, a task with an empty
        // code array gets no code records at all.
        if (null != task.getSASCode() && task.getSASCode().length > 0) {
            TaskSasCodeList taskSasCodeList = convertTaskSasCodeList(task);
            for (TaskSasCode taskSasCode : taskSasCodeList.getTaskSasCodeLines()) {
                _dao.insertTaskSasCode(taskSasCode);
            }
        }

        // The converter returns null when the task's input parameter map is null, which is why
        // only this list is null-checked.
        TaskInputNameList taskInputNameList = convertTaskInputNameList(task);
        if (null != taskInputNameList) {
            for (TaskInputName taskInputName : taskInputNameList.getTaskInputNames()) {
                _dao.insertTaskInputName(taskInputName);
            }
        }

        // No null check is needed because, for a null map, this list is empty rather than null.
        TaskInputValueList taskInputValueList = convertTaskInputValueList(task);
        for (TaskInputValue taskInputValue : taskInputValueList.getTaskInputValues()) {
            _dao.insertTaskInputValue(taskInputValue);
        }

        TaskOutputNameList taskOutputNameList = convertTaskOutputNameList(task);
        for (TaskOutputName taskOutputName : taskOutputNameList.getTaskOutputNames()) {
            _dao.insertTaskOutputName(taskOutputName);
        }

        TaskResourceList taskResourceList = convertTaskResourceList(task);
        for (TaskResource taskResource : taskResourceList.getTaskResources()) {
            _dao.insertTaskResource(taskResource);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#updateTaskStatus(com.ralnoro.svcs.jobexecution.persistence.Task)
     */
    @Override
    public void updateTaskStatus(Task task) {
        _dao.updateTaskStatus(task);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteTask(java.lang.String)
     */
    @Override
    public void deleteTask(String taskId) {
        _dao.deleteTask(taskId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteTaskSasCode(java.lang.String)
     */
    @Override
    public void deleteTaskSasCode(String taskId) {
        _dao.deleteTaskSasCode(taskId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteTaskInputNames(java.lang.String)
     */
    @Override
    public void deleteTaskInputNames(String taskId) {
        _dao.deleteTaskInputNames(taskId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteTaskInputValues(java.lang.String)
     */
    @Override
    public void deleteTaskInputValues(String taskId) {
        _dao.deleteTaskInputValues(taskId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteTaskOutputNames(java.lang.String)
     */
    @Override
    public void deleteTaskOutputNames(String taskId) {
        _dao.deleteTaskOutputNames(taskId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteTaskResources(java.lang.String)
     */
    @Override
    public void deleteTaskResources(String taskId) {
        _dao.deleteTaskResources(taskId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#insertTaskResultList(java.lang.String, java.lang.String, com.ralnoro.svcs.jobexecution.persistence.TaskResultList)
     */
    @Override
    public void insertTaskResultList(String jobId, String taskId, TaskResultList taskResultList) {
        // Each result is inserted individually in list order, with the values the TaskResult
        // objects already carry.
        for (TaskResult taskResult : taskResultList.getTaskResults()) {
            _dao.insertTaskResult(taskResult);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteTaskResults(java.lang.String)
     */
    @Override
    public void deleteTaskResults(String taskId) {
        _dao.deleteTaskResults(taskId);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#insertTaskLogEntry(com.ralnoro.svcs.saslog.client.types.TaskLogLineItem)
     */
    @Override
    public void insertTaskLogEntry(TaskLogLineItem taskLogEntry) throws SASLogException {
        // With no log bean injected, the entry goes to the DAO; otherwise only the bean receives
        // it. The same routing rule is used by the three insert methods that follow.
        if (null == getSASLogPersistence()) {
            _dao.insertTaskLogEntry(taskLogEntry);
        } else {
            getSASLogPersistence().insertTaskLogEntry(taskLogEntry);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#insertTaskLogEntries(com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList)
     */
    @Override
    public void insertTaskLogEntries(TaskLogLineItemList taskLogEntries) throws SASLogException {
        // Batch form: the whole list is handed to one store in a single call, not split entry by
        // entry.
        if (null == getSASLogPersistence()) {
            _dao.insertTaskLogEntries(taskLogEntries);
        } else {
            getSASLogPersistence().insertTaskLogEntries(taskLogEntries);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#insertTaskListEntry(com.ralnoro.svcs.saslog.client.types.TaskLineItem)
     */
    @Override
    public void insertTaskListEntry(TaskLineItem taskListEntry) throws SASLogException {
        if (null == getSASLogPersistence()) {
            _dao.insertTaskListEntry(taskListEntry);
        } else {
            getSASLogPersistence().insertTaskListEntry(taskListEntry);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#insertTaskListEntries(com.ralnoro.svcs.saslog.client.types.TaskLineItemList)
     */
    @Override
    public void insertTaskListEntries(TaskLineItemList taskListEntries) throws SASLogException {
        if (null == getSASLogPersistence()) {
            _dao.insertTaskListEntries(taskListEntries);
        } else {
            getSASLogPersistence().insertTaskListEntries(taskListEntries);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#getJob(java.lang.String)
     */
    @Override
    public Job getJob(String jobID) throws JobException {
        // A missing job comes back as null with no task lookups; a found job gets its tasks
        // attached before it is returned.
        Job job = _dao.getJob(jobID);

        if (null != job) {
            setJobTasks(job);
        }

        return job;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#getJobs()
     */
    @Override
    public List<Job> getJobs() throws Exception {
        // Each job triggers its own task query plus per-task queries in setJobTasks, so cost grows
        // with jobs times tasks. The same list instances are returned with their tasks filled in.
        List<Job> jobs = _dao.getJobs();

        for (Job job : jobs) {
            setJobTasks(job);
        }

        return jobs;
    }

    /**
     * Loads the job's tasks and, per task, decides which related data to read back. The tasks are
     * attached to the job only after every task has loaded, so a SASLogException leaves the job's
     * task list untouched.
     */
    private void setJobTasks(Job job) throws JobException {

        // Field to save the job ID for error messages
        String jobID = job.getId();
        // Holds the ID of the task currently loading, so the wrapped error below names the task
        // that was in progress when the log read failed.
        String taskID = null;

        List<Task> tasks = _dao.getTasks(jobID);

        try {

            for (Task task : tasks) {
                taskID = task.getId();
                // Results are loaded for every task regardless of its state.
                List<TaskResult> taskResults = _dao.getTaskResults(taskID);
                task.setTaskResults(taskResults);

                // Summary log entries are read only for tasks whose state equals COMPLETED.
                if (ExecutionState.COMPLETED.getState().equals(task.getExecutionState())) {
                    LogLineItemList summaryLogEntries = _dao.getTaskLogSummaryEntries(taskID);
                    task.setSummaryLogEntries(summaryLogEntries);
                }

                // Inputs, outputs, resources and code are reloaded for any unfinished task, and
                // for every task of a scheduled job. For example, a completed task in a job that
                // is not scheduled comes back with results and a summary log but no input
                // parameters.
                if (!ExecutionState.COMPLETED.getState().equals(task.getExecutionState()) || JobExecutionType.SCHEDULED.getType().equals(job.getExecutionType())) {
                    Map<String, String[]> inputParms = new HashMap<>();
                    List<TaskInputName> taskInputNames = _dao.getTaskInputNames(taskID);
                    for (TaskInputName inputName : taskInputNames) {
                        List<String> inputValues = _dao.getTaskInputValues(inputName);
                        // Each input name becomes a map key with its values as an array. If the
                        // DAO returned a name twice, the later entry would replace the earlier one
                        // in the HashMap.
                        inputParms.put(inputName.getInputName(), inputValues.toArray(new String[inputValues.size()]));
                    }
                    task.setInputParameters(inputParms);

                    List<String> outputParms = _dao.getTaskOutputNames(taskID);
                    task.setOutputParameters(outputParms);

                    List<String> resources = _dao.getTaskResources(taskID);
                    task.setResources(resources.toArray(new String[resources.size()]));

                    // Code lines are reloaded only for tasks whose type matches SAS_CODE.
                    if (TaskType.SAS_CODE.getType().equals(task.getType())) {
                        List<String> sasCode = _dao.getTaskSasCode(taskID);
                        task.setSASCode(sasCode.toArray(new String[sasCode.size()]));
                    }
                }

                // Scheduled jobs also get their history. Every history record costs two more
                // queries, one for its results and one for its log entries.
                if (JobExecutionType.SCHEDULED.getType().equals(job.getExecutionType())) {
                    List<TaskHistory> taskHistories = _dao.getTaskHistory(taskID);
                    task.setTaskHistory(taskHistories);
                    for (TaskHistory taskHistory: taskHistories) {
                        List<TaskHistoryResult> taskHistoryResults = _dao.getTaskHistoryResults(taskHistory.getId());
                        taskHistory.setTaskHistoryResults(taskHistoryResults);
                        List<TaskLogLineItem> logEntries = _dao.getTaskHistoryLogEntries(taskHistory.getId());
                        taskHistory.setSummaryLogEntries(logEntries);
                    }
                }
            }

            // finally set the tasks
            job.setTasks(tasks);

        } catch (SASLogException e) {
            // Wraps the log failure with the job ID and the last task ID reached, keeping the
            // original exception as the cause.
            throw new JobException("Unable to get the SAS log for job + " + jobID + " task " + taskID, e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#getLogLines(java.lang.String, int, int)
     */
    public String[] getLogLines(String taskId, int startLine, int lineCount) throws JobExecutionException {
        String[] logLines = null;

        // The segment carries the task, start line and line count. This method always reads
        // through the DAO, whether or not a log bean is present.
        LogListSegment logListSegment = new LogListSegment();
        logListSegment.setLineCount(lineCount);
        logListSegment.setStartLine(startLine);
        logListSegment.setTaskID(taskId);

        try {
            LogLineItemList logLineItemList = _dao.getTaskLogEntries(logListSegment);
            // The array is sized to the number of items the DAO returned, not to lineCount, and it
            // is filled in the order the items come back.
            logLines = new String[logLineItemList.getItems().size()];
            int index = 0;
            for (LogLineItem entry : logLineItemList.getItems()) {
                logLines[index++] = entry.getLine();

            }
        } catch (SASLogException e) {
            // A log-store failure reaches callers as a JobExecutionException wrapping the
            // original.
            throw new JobExecutionException(e);
        }

        return logLines;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#getListLines(java.lang.String, int, int)
     */
    public String[] getListLines(String taskId, int startLine, int lineCount) throws JobExecutionException {
        String[] listingLines = null;

        // The listing counterpart of getLogLines: the same segment fields and sizing, but it reads
        // listing items through the DAO.
        LogListSegment logListSegment = new LogListSegment();
        logListSegment.setLineCount(lineCount);
        logListSegment.setStartLine(startLine);
        logListSegment.setTaskID(taskId);

        try {
            LineItemList lineItemList = _dao.getTaskListEntries(logListSegment);
            listingLines = new String[lineItemList.getItems().size()];
            int index = 0;
            for (LineItem entry : lineItemList.getItems()) {
                listingLines[index++] = entry.getLine();

            }
        } catch (SASLogException e) {
            throw new JobExecutionException(e);
        }

        return listingLines;
    }

    /**
     * Builds one record per code line, in array order, each tagged with the task ID. The caller
     * has already ensured the array is non-null.
     */
    private TaskSasCodeList convertTaskSasCodeList(Task task) {
        TaskSasCodeList taskSasCodeList = new TaskSasCodeList();
        List<TaskSasCode> sasCodeLines = new ArrayList<>();

        for (String sasCode : task.getSASCode()) {
            TaskSasCode taskSasCode = new TaskSasCode();
            taskSasCode.setTaskId(task.getId());
            taskSasCode.setSasCode(sasCode);
            sasCodeLines.add(taskSasCode);
        }

        taskSasCodeList.setTaskSasCodeLines(sasCodeLines);
        return taskSasCodeList;
    }

    /**
     * Returns null for a null map; otherwise returns one name record per key, in the map's
     * iteration order.
     */
    private TaskInputNameList convertTaskInputNameList(Task task) {
        TaskInputNameList taskInputNameList = null;
        List<TaskInputName> inputNames = null;

        Map<String, String[]> parameters = task.getInputParameters();
        if (parameters != null) {
            taskInputNameList = new TaskInputNameList();
            inputNames = new ArrayList<>();

            for (Map.Entry<String, String[]> inputParmEntry : parameters.entrySet()) {
                TaskInputName taskInputName = new TaskInputName();
                taskInputName.setTaskId(task.getId());
                taskInputName.setInputName(inputParmEntry.getKey());
                inputNames.add(taskInputName);
            }

            taskInputNameList.setTaskInputNames(inputNames);

        }
        return taskInputNameList;
    }

    /**
     * Builds one record per value, each carrying its parameter name. For example, x mapped to
     * {"a","b"} gives two records named x. A key with an empty array gives none, and a null array
     * for any key throws in the inner loop.
     */
    private TaskInputValueList convertTaskInputValueList(Task task) {
        TaskInputValueList taskInputValueList = new TaskInputValueList();
        List<TaskInputValue> inputValues = new ArrayList<>();
        Map<String, String[]> parameters = task.getInputParameters();

        if (parameters != null) {

            for (Map.Entry<String, String[]> inputParmEntry : parameters.entrySet()) {

                for (String inputValue : inputParmEntry.getValue()) {
                    TaskInputValue taskInputValue = new TaskInputValue();
                    taskInputValue.setTaskId(task.getId());
                    taskInputValue.setInputName(inputParmEntry.getKey());
                    taskInputValue.setInputValue(inputValue);
                    inputValues.add(taskInputValue);
                }
            }
        }

        taskInputValueList.setTaskInputValues(inputValues);

        return taskInputValueList;
    }

    /**
     * Builds one record per output name, in array order, each tagged with the task ID.
     */
    private TaskOutputNameList convertTaskOutputNameList(Task task) {
        TaskOutputNameList taskOutputNameList = new TaskOutputNameList();
        List<TaskOutputName> outputNames = new ArrayList<>();

        for (String outputName : task.getOutputParameters()) {
            TaskOutputName taskOutputName = new TaskOutputName();
            taskOutputName.setTaskId(task.getId());
            taskOutputName.setOutputName(outputName);
            outputNames.add(taskOutputName);
        }

        taskOutputNameList.setTaskOutputNames(outputNames);

        return taskOutputNameList;
    }

    /**
     * Builds one record per resource name, in array order, each tagged with the task ID.
     */
    private TaskResourceList convertTaskResourceList(Task task) {
        TaskResourceList taskResourceList = new TaskResourceList();
        List<TaskResource> resources = new ArrayList<>();

        for (String resourceName : task.getResources()) {
            TaskResource taskResource = new TaskResource();
            taskResource.setTaskId(task.getId());
            taskResource.setResourceName(resourceName);
            resources.add(taskResource);
        }

        taskResourceList.setTaskResources(resources);

        return taskResourceList;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#deleteSASLogListing(com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest)
     */
    @Override
    public void deleteSASLogListing(LogListingDeleteRequest deleteRequest) throws SASLogException {
        // Deletes from only one store, the log bean when present and the DAO otherwise, so log
        // data written by the other store stays in place.
        if (null == getSASLogPersistence()) {
            _dao.deleteSASLogListing(deleteRequest);
        } else {
            getSASLogPersistence().deleteSASLogListing(deleteRequest);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#getTaskListEntries(com.ralnoro.svcs.saslog.client.types.LogListSegment)
     */
    @Override
    public LineItemList getTaskListEntries(LogListSegment listingSegment) throws SASLogException {
        // Reads from whichever store the bean-null rule selects. The result is returned as that
        // store produced it.
        LineItemList entries = null;

        if (null == getSASLogPersistence()) {
            entries = _dao.getTaskListEntries(listingSegment);
        } else {
            entries = getSASLogPersistence().getTaskListEntries(listingSegment);
        }

        return entries;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#getTaskLogEntries(com.ralnoro.svcs.saslog.client.types.LogListSegment)
     */
    @Override
    public LogLineItemList getTaskLogEntries(LogListSegment logSegment) throws SASLogException {
        LogLineItemList entries = null;

        if (null == getSASLogPersistence()) {
            entries = _dao.getTaskLogEntries(logSegment);
        } else {
            entries = getSASLogPersistence().getTaskLogEntries(logSegment);
        }

        return entries;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#readCompleted(java.lang.String, java.util.Date)
     */
    @Override
    public void readCompleted(String taskID, Date dateTime) throws SASLogException {
        // Reading notifications reach only the log bean; without it, this call does nothing.
        if (null != getSASLogPersistence()) {
            getSASLogPersistence().readCompleted(taskID, dateTime);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.svcs.jobexecution.persistence.AbstractJobExecutionServicePersistence#readStarted(java.lang.String, java.util.Date)
     */
    @Override
    public void readStarted(String taskID, Date dateTime) throws SASLogException {
        if (null != getSASLogPersistence()) {
            getSASLogPersistence().readStarted(taskID, dateTime);
        }
    }

    @Override
    public void insertTaskHistory(TaskHistory taskHistory, String jobId) {
        // The history row is written first, then its results and summary log entries. Each of
        // those lists is skipped when it is null or empty.
        _dao.insertTaskHistory(taskHistory);

        if (null != taskHistory.getTaskHistoryResults() && taskHistory.getTaskHistoryResults().size() > 0) {
            for (TaskHistoryResult result : taskHistory.getTaskHistoryResults()) {
                _dao.insertTaskHistoryResult(result);
            }
        }

        if (null != taskHistory.getSummaryLogEntries() && taskHistory.getSummaryLogEntries().size() > 0) {
            for (TaskLogLineItem taskLogLineItem : taskHistory.getSummaryLogEntries()) {
                _dao.insertTaskHistoryLogEntry(taskLogLineItem);
            }
        }
    }

    @Override
    public void deleteTaskHistory(TaskHistory taskHistory, String jobId) {
        // Child records, meaning log entries and then results, are removed before the history row
        // itself. This reverses the order in which insertTaskHistory writes them.
        _dao.deleteTaskHistoryLogEntries(taskHistory.getId());
        _dao.deleteTaskHistoryResults(taskHistory.getId());
        _dao.deleteTaskHistory(taskHistory.getId());
    }

    @Override
    public List<String> getJobIDs() {
        return _dao.getJobIDs();
    }

    @Override
    public List<String> getJobIDsForQueryOptions(JobQueryOptions jobQueryOptions) {
        return _dao.getJobIDsForQueryOptions(jobQueryOptions);
    }

    @Override
    public Job getJobForQueryOptions(JobQueryOptions jobQueryOptions) {
        // Unlike getJob, the DAO's job is returned without passing through setJobTasks, so its
        // tasks are not loaded here.
        return _dao.getJobForQueryOptions(jobQueryOptions);
    }

    @Override
    protected SubmittedJobInterface getSubmittedJobForID(String jobID) throws JobException {
        SubmittedJobInterface theSubmittedJob = null;

        if (null == theSubmittedJob) {
            try {
                // A job that is not found yields null rather than an exception. Any exception from
                // loading or conversion is replaced by a JobException whose message comes from
                // resource key job.not.found.ex.fmt.txt, formatted with the job ID.
                Job job = getJob(jobID);
                if (null != job)
                    theSubmittedJob = convertPersistedJobToSubmittedJob(job);
            } catch (Exception e) {
                throw new JobException(MessageFormat.format(RB.getStringResource("job.not.found.ex.fmt.txt"), new Object[] { jobID }));
            }
        }

        return theSubmittedJob;
    }

}
