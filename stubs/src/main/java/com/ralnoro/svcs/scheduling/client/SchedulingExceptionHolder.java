package com.ralnoro.svcs.scheduling.client;

/**
 * Stand-in for the maker's scheduling service client (not available): SchedulingExceptionHolder.
 */
public class SchedulingExceptionHolder implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
