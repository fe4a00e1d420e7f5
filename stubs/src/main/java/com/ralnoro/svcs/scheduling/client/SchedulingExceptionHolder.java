package com.ralnoro.svcs.scheduling.client;

/**
 * Stand-in for the maker's scheduling service client (not available): the fault of a scheduling
 * request, holding the exception that caused it.
 */
public class SchedulingExceptionHolder extends Exception {

  static final long serialVersionUID = 1L;

  private final Exception schedulingException;

  public SchedulingExceptionHolder(Exception schedulingException) {
    super(schedulingException.getMessage(), schedulingException);
    this.schedulingException = schedulingException;
  }

  public Exception getSchedulingException() {
    return schedulingException;
  }
}
