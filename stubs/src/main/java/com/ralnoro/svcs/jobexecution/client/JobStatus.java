package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution service client API (not available): JobStatus.
 */
public class JobStatus implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
