package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client exception (not available): a job definition could not be stored or changed.
 */
public class JobDefinitionException extends JobException {

  static final long serialVersionUID = 1L;

  public JobDefinitionException(String message) {
    super(message);
  }

  public JobDefinitionException(String message, Throwable cause) {
    super(message, cause);
  }

  public JobDefinitionException(Throwable cause) {
    super(cause);
  }
}
