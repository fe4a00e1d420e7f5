package com.ralnoro.modelmanager.ws.client;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the fault a
 * Model Manager web service reports, with the kind of the failure that caused it.
 */
public class MMServiceException extends Exception {

  static final long serialVersionUID = 1L;

  private final String faultType;

  public MMServiceException(String message) {
    this(message, null, null);
  }

  public MMServiceException(String message, Throwable cause, String faultType) {
    super(message, cause);
    this.faultType = faultType;
  }

  /** The kind of failure (for example the exception class name), or null. */
  public String getFaultType() {
    return faultType;
  }
}
