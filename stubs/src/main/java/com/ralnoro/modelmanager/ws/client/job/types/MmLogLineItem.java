package com.ralnoro.modelmanager.ws.client.job.types;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): MmLogLineItem.
 */
public class MmLogLineItem implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
