package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution service client API (not available): JobException.
 */
public class JobException extends Exception {

  static final long serialVersionUID = 1L;

  public JobException(String message) {
    super(message);
  }
}
