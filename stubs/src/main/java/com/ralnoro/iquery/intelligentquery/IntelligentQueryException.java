package com.ralnoro.iquery.intelligentquery;

/**
 * Stand-in for the BI platform's IntelligentQueryException (not available): TODO
 */
public class IntelligentQueryException extends Exception {

  public IntelligentQueryException() {
    super();
  }

  public IntelligentQueryException(String message) {
    super(message);
  }

  public IntelligentQueryException(String message, Throwable cause) {
    super(message, cause);
  }
}
