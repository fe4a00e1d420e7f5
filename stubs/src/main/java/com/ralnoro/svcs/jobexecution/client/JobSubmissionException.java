package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client exception (not available): a job could not be submitted.
 */
public class JobSubmissionException extends JobException {

  static final long serialVersionUID = 1L;

  public JobSubmissionException(String message) {
    super(message);
  }

  public JobSubmissionException(String message, Throwable cause) {
    super(message, cause);
  }

  public JobSubmissionException(Throwable cause) {
    super(cause);
  }
}
