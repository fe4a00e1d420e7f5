package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.TaskEvent;
import com.ralnoro.svcs.jobexecution.TaskObserverInterface;

import java.util.Observable;

/**
 * The TaskObserver abstract class add support for task events
 * that get fired when a task event occurs.
 *
 */
public abstract class AbstractTaskObserver implements TaskObserverInterface {
    
    /**
     * Final, so subclasses receive events only through handleEvent. A notification from any other
     * observable type, or one whose argument is not a TaskEvent, is dropped without a trace.
     */
    public final void update(Observable observedJob, Object taskEvent) {

        try {
            // A ClassCastException thrown from inside handleEvent is also swallowed here, not only
            // one from the two argument casts.
            this.handleEvent((TaskObservable)observedJob, (TaskEvent)taskEvent);
        } catch (ClassCastException cce) {
            /* Precondition violation: 
             * The task MUST be an TaskObservable instance and the event 
             * MUST be an TaskEvent instance - anything else is ignored.
             */    
        }
        
    }
    
    /** Abstract method handleEvent
     *  @param observedJob - the task that fired the event.
     *  @param taskEvent - the task execution event.    
     */
    public abstract void handleEvent(TaskObservable observedJob, TaskEvent taskEvent);
    
}
