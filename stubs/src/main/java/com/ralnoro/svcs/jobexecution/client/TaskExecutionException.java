package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client exception (not available): a task failed while running.
 */
public class TaskExecutionException extends JobException {

  static final long serialVersionUID = 1L;

  public TaskExecutionException(String message) {
    super(message);
  }

  public TaskExecutionException(String message, Throwable cause) {
    super(message, cause);
  }

  public TaskExecutionException(Throwable cause) {
    super(cause);
  }
}
