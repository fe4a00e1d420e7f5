package com.ralnoro.svcs.jobexecution.client.impl;

/**
 * Stand-in for the maker's job execution service client API (not available): SASTask.
 */
public class SASTask implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
