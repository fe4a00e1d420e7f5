package com.ralnoro.web.services.maker;

/**
 * Stand-in for the maker's web service maker exception (not available): a stored process named in a request does not exist.
 */
public class STPNotFoundException extends Exception {

  static final long serialVersionUID = 1L;

  public STPNotFoundException(String message) {
    super(message);
  }

  public STPNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }
}
