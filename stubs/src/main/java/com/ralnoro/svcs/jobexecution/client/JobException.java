package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client exception (not available): the base of the job
 * execution service's failures.
 */
public class JobException extends Exception {

  static final long serialVersionUID = 1L;

  public JobException(String message) {
    super(message);
  }

  public JobException(String message, Throwable cause) {
    super(message, cause);
  }

  public JobException(Throwable cause) {
    super(cause);
  }
}
