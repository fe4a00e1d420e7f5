package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution service client API (not available): JobResults.
 */
public class JobResults implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
