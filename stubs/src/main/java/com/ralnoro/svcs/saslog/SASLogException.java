package com.ralnoro.svcs.saslog;

/**
 * Stand-in for the maker's SAS log service exception (not available).
 */
public class SASLogException extends Exception {

  static final long serialVersionUID = 1L;

  public SASLogException(String message) {
    super(message);
  }

  public SASLogException(String message, Throwable cause) {
    super(message, cause);
  }
}
