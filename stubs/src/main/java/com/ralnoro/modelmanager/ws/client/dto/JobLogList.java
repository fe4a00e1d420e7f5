package com.ralnoro.modelmanager.ws.client.dto;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): JobLogList.
 */
public class JobLogList implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
