package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client exception (not available): a job definition could not be read.
 */
public class JobRetrievalException extends JobException {

  static final long serialVersionUID = 1L;

  public JobRetrievalException(String message) {
    super(message);
  }

  public JobRetrievalException(String message, Throwable cause) {
    super(message, cause);
  }

  public JobRetrievalException(Throwable cause) {
    super(cause);
  }
}
