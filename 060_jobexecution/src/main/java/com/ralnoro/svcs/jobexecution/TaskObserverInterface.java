package com.ralnoro.svcs.jobexecution;

import java.util.Observer;

/**
 * An observer of a submitted task, told of each TaskEvent.
 */
public interface TaskObserverInterface extends Observer {
}
