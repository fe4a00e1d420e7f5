package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.TaskEvent;

import java.util.Observable;

/**
 * This class represents an observable on which task events are fired.
 */
public class TaskObservable extends Observable
{
    /**
     * Default constructor of the TaskObservable.
     */
    public TaskObservable ()
    {
    }

    /**
     * Marks this Observable as changed and notifies all listeners with the
     * specified event.
     *
     * This method will pass the specified event from the Publisher to the
     * Subscribers.
     *
     * @param event A TaskEvent.
     */
    @Override
    public void notifyObservers (Object event)
    {
        // A non-TaskEvent is rejected with IllegalArgumentException. A null passes the cast and
        // notifies nobody.
        TaskEvent taskEvent = null;

        try {
            taskEvent = (TaskEvent) event;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(
                    "An event of type \"" + TaskEvent.class.getName() + "\" must be specified.");
        }

        if (taskEvent != null) {
            // Without setChanged, Observable.notifyObservers does nothing.
            setChanged ();
            super.notifyObservers (taskEvent);
            clearChanged ();
        }
    }

}
