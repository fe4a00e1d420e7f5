/*
 * Observable limited to JobEvents. Each notification casts the event, marks the observable changed
 * and passes the event on to every registered Observer.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.JobEvent;

import java.util.Observable;

/**
 * This class represents an observable on which job events are fired.
 */
public class JobObservable extends Observable
{
    /**
     * Marks this Observable as changed and notifies all listeners with the specified event, which
     * must be a JobEvent.
     */
    @Override
    public void notifyObservers (Object event)
    {
        JobEvent jobEvent = null;

        try {
            // A null event passes the cast, and the check below then skips notification.
            jobEvent = (JobEvent) event;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(
                    "An event of type \"" + JobEvent.class.getName() + "\" must be specified.");
        }

        if (jobEvent != null) {
            // Observable notifies no one unless it is marked changed, so this must come before the
            // call.
            setChanged ();
            super.notifyObservers (jobEvent);
            clearChanged ();
        }
    }
}
