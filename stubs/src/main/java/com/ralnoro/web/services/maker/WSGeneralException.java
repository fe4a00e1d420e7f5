package com.ralnoro.web.services.maker;

/**
 * Stand-in for the maker's web service maker exception (not available): a web service request failed for a reason of its own.
 */
public class WSGeneralException extends Exception {

  static final long serialVersionUID = 1L;

  public WSGeneralException(String message) {
    super(message);
  }

  public WSGeneralException(String message, Throwable cause) {
    super(message, cause);
  }
}
