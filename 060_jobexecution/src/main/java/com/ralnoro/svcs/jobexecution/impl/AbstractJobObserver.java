package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.JobEvent;
import com.ralnoro.svcs.jobexecution.JobObserverInterface;

import java.util.Observable;

/**
 * The JobObserver abstract class add support for job events
 * that get fired when a job event occurs.
 *
 */
public abstract class AbstractJobObserver implements JobObserverInterface {
	    
    /**
     * Final, so subclasses receive events only through handleEvent. A notification from any other
     * observable type, or one whose argument is not a JobEvent, is dropped without a trace.
     */
    public final void update(Observable observedJob, Object jobEvent) {

        try {
            // A ClassCastException thrown from inside handleEvent is also swallowed here, not only
            // one from the two argument casts.
            this.handleEvent((JobObservable)observedJob, (JobEvent)jobEvent);
        } catch (ClassCastException cce) {
            /* Precondition violation: 
             * The job MUST be an JobObservable instance and the event 
             * MUST be an JobEvent instance - anything else is ignored.
             */    
        }
        
    }
    
    /** Abstract method handleEvent
     *  @param observedJob - the job that fired the event.
     *  @param jobEvent - the job execution event.    
     */
    public abstract void handleEvent(JobObservable observedJob, JobEvent jobEvent);
    
}
