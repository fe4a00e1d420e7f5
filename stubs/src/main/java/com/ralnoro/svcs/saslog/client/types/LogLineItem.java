package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the maker's log service client types (not available): LogLineItem.
 */
public class LogLineItem implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
