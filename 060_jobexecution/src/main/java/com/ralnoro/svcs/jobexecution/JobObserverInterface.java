package com.ralnoro.svcs.jobexecution;

import java.util.Observer;

/**
 * An observer of a submitted job, told of each JobEvent.
 */
public interface JobObserverInterface extends Observer {
}
