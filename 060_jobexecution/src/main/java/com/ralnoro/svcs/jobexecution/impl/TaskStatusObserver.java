package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.TaskEvent;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;

import java.util.concurrent.locks.Condition;

/**
 * This class observes a specific execution status, and will wait until that
 * executable status is reached by a specific task.
 */
public class TaskStatusObserver extends AbstractTaskObserver
{
    private SubmittedTaskInterface _submittedTask;
    private ExecutionState _stateToWaitFor;
    private Condition _wait_for_event;

    public TaskStatusObserver (SubmittedTaskInterface submittedTask,
                               ExecutionState stateToWaitFor)
    {
        super();

        if (submittedTask == null)
        {
            throw new IllegalArgumentException(
                    "A task must be specified.");
        }

        if (stateToWaitFor == null)
        {
            throw new IllegalArgumentException(
                    "An execution state must be specified.");
        }

        _submittedTask = submittedTask;
        _stateToWaitFor = stateToWaitFor;
        init();
    }

    private final void init ()
    {
        // The condition comes from the task's own lock, so await releases the same lock that
        // guards the task status.
        _wait_for_event = _submittedTask.getLock().newCondition();
    }

    @Override
    public void handleEvent(TaskObservable taskObservable, TaskEvent taskEvent)
    {
        _submittedTask.getLock().lock();
        // signal must be called while holding the lock. It fires on every event, and the waiter
        // rechecks the state itself.
        _wait_for_event.signal();
        _submittedTask.getLock().unlock();
    }

    /**
     * This method will wait for the specified event to occur.  If the task 
     * that we are observing has already reached the state that we are looking
     * for, then we will not wait at all.
     */
    public void waitForEvent ()
        throws InterruptedException
    {
        try
        {
            _submittedTask.getLock().lock();
            TaskStatus taskStatus = _submittedTask.getStatus();
            // Returns at once if the state is already reached. Otherwise the status is rechecked
            // after each wakeup, which also covers spurious ones. signal wakes only one waiter.
            while (!taskStatus.getExecutionState().equals(_stateToWaitFor))
            {
                _wait_for_event.await();
                taskStatus = _submittedTask.getStatus();
            }
        }
        finally
        {
            _submittedTask.getLock().unlock();
        }
    }

}
