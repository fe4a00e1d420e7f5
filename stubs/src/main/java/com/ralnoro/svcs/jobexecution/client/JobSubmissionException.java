package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution service client API (not available): JobSubmissionException.
 */
public class JobSubmissionException extends Exception {

  static final long serialVersionUID = 1L;

  public JobSubmissionException(String message) {
    super(message);
  }
}
