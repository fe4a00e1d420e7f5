/*
 * Checked exception with message, message-and-cause and cause-only constructors, so a setup
 * failure can carry the exception that caused it.
 */
package com.ralnoro.svcs.jobexecution.impl;

/**
 * The job queues or execution queues could not be set up.
 */
public class QueuingInitializationException extends Exception {

    static final long serialVersionUID = 1L;

    public QueuingInitializationException(String message) {
        super(message);
    }

    public QueuingInitializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public QueuingInitializationException(Throwable cause) {
        super(cause);
    }
}
