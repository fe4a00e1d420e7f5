package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.client.TaskExecutionException;

/**
 * This is an interface that represents a task's runnable method.
 */
public interface TaskRunnable
{
    /**
     * May throw InterruptedException so that an interrupt during the wait reaches the caller.
     */
    public void run() throws TaskExecutionException, InterruptedException;

}
