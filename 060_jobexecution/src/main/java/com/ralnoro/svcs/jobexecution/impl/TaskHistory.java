/*
 * In-memory record pairing a submitted task with the status and results of one run, under an id
 * fixed at construction.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;

/**
 * The status and results of one earlier run of a (scheduled) task.
 */
public class TaskHistory {

    private final String _id;
    /**
     * The task, status and results start null and are set after construction.
     */
    private SubmittedTaskInterface _task;
    private TaskStatus _status;
    private TaskResults _results;

    /** A record with a new id. */
    public TaskHistory() {
        // A random UUID string, so records made this way get distinct ids without coordination.
        this(java.util.UUID.randomUUID().toString());
    }

    public TaskHistory(String id) {
        _id = id;
    }

    public String getId() { return _id; }
    public SubmittedTaskInterface getTask() { return _task; }
    public void setTask(SubmittedTaskInterface task) { _task = task; }
    public TaskStatus getStatus() { return _status; }
    public void setStatus(TaskStatus status) { _status = status; }
    public TaskResults getResults() { return _results; }
    public void setResults(TaskResults results) { _results = results; }
}
