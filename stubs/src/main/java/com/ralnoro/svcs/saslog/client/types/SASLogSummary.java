package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the maker's log service client types (not available): SASLogSummary.
 */
public class SASLogSummary implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
