package com.ralnoro.services;

/**
 * Stand-in for the maker's services library exception (not available): a service could not be
 * configured or started.
 */
public class InitializationException extends ServiceException {

  static final long serialVersionUID = 1L;

  public InitializationException(String message) {
    super(message);
  }

  public InitializationException(String message, Throwable cause) {
    super(message, cause);
  }
}
