/*
 * Serializable bean for one stored task run, linked to its task by a task id string rather than an
 * object. It carries the completion code, an exception message, four timestamps, the output
 * results as TaskHistoryResult entries and the summary log lines. Every field starts null and is
 * filled through its setter.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The <code>TaskHistory</code> helper entity: the status, output parameters and log summary of
 * one earlier run of a (scheduled) task.
 */
public class TaskHistory implements Serializable {

   private String _id;
   private String _taskId;
   private String _completionCode;
   private String _exceptionMsg;
   /**
    * The four times trace one run from submission through queueing and start to completion.
    */
   private Date _submittedTime;
   private Date _queuedTime;
   private Date _startedTime;
   private Date _completedTime;
   private List<TaskHistoryResult> _taskHistoryResults;
   private List<TaskLogLineItem> _summaryLogEntries;

   public void setId(String id) { this._id = id; }
   public String getId() { return this._id; }
   public void setTaskId(String taskId) { this._taskId = taskId; }
   public String getTaskId() { return this._taskId; }
   public void setCompletionCode(String completionCode) { this._completionCode = completionCode; }
   public String getCompletionCode() { return this._completionCode; }
   public void setExceptionMsg(String exceptionMsg) { this._exceptionMsg = exceptionMsg; }
   public String getExceptionMsg() { return this._exceptionMsg; }
   /**
    * Dates are stored and returned as given, so a caller that changes a Date afterwards changes
    * this record too.
    */
   public void setSubmittedTime(Date d) { this._submittedTime = d; }
   public Date getSubmittedTime() { return this._submittedTime; }
   public void setQueuedTime(Date d) { this._queuedTime = d; }
   public Date getQueuedTime() { return this._queuedTime; }
   public void setStartedTime(Date d) { this._startedTime = d; }
   public Date getStartedTime() { return this._startedTime; }
   public void setCompletedTime(Date d) { this._completedTime = d; }
   public Date getCompletedTime() { return this._completedTime; }
   /**
    * The lists are kept as passed, not copied, and stay null until set.
    */
   public void setTaskHistoryResults(List<TaskHistoryResult> results) { this._taskHistoryResults = results; }
   public List<TaskHistoryResult> getTaskHistoryResults() { return this._taskHistoryResults; }
   public void setSummaryLogEntries(List<TaskLogLineItem> entries) { this._summaryLogEntries = entries; }
   public List<TaskLogLineItem> getSummaryLogEntries() { return this._summaryLogEntries; }

   /**
    * Serialization compares this value, so a serialized record can be read back only by a class
    * declaring the same value.
    */
   private static final long serialVersionUID = 1L;
}
