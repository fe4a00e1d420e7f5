package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution service client API (not available): JobExecutionException.
 */
public class JobExecutionException extends Exception {

  static final long serialVersionUID = 1L;

  public JobExecutionException(String message) {
    super(message);
  }
}
