package com.ralnoro.iquery.intelligentquery;

/**
 * Stand-in for the query library's query failure (not available): a query could not be run or
 * understood.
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
