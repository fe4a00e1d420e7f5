package com.ralnoro.modelmanager.ws.client.dto;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): JobLogInfoList.
 */
public class JobLogInfoList implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
