/*
 * Registry of a task's observers: they are added or removed, then told of each TaskEvent passed to
 * notifyObservers.
 */
package com.ralnoro.svcs.jobexecution;

/**
 * A submitted task whose observers are told of its TaskEvents.
 */
public interface TaskObservableInterface {
    void addObserver(TaskObserverInterface taskObserver);
    void removeObserver(TaskObserverInterface taskObserver);
    void notifyObservers(TaskEvent taskEvent);
}
