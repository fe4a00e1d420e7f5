package com.ralnoro.metadata.logical;

/**
 * Stand-in for the metadata console's logical type exception (not available).
 */
public class LogicalTypeException extends Exception {

  static final long serialVersionUID = 1L;

  public LogicalTypeException(String message) {
    super(message);
  }

  public LogicalTypeException(Throwable cause) {
    super(cause);
  }
}
