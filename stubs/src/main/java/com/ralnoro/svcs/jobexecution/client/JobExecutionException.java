package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client exception (not available): a job's status, results or logs could not be had.
 */
public class JobExecutionException extends JobException {

  static final long serialVersionUID = 1L;

  public JobExecutionException(String message) {
    super(message);
  }

  public JobExecutionException(String message, Throwable cause) {
    super(message, cause);
  }

  public JobExecutionException(Throwable cause) {
    super(cause);
  }
}
