package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): a data value has not the form its data object needs.
 */
public class DataFormatException extends Exception {

  static final long serialVersionUID = 1L;

  public DataFormatException(String message) {
    super(message);
  }
}
