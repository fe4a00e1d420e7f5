package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution service client API (not available): TaskResults.
 */
public class TaskResults implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
