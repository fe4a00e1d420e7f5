package com.ralnoro.services;

/**
 * Stand-in for the maker's services transport exception (not available): content could not be
 * moved to or from a package or a server.
 */
public class TransportException extends ServiceException {

  static final long serialVersionUID = 1L;

  public TransportException(String message) {
    super(message);
  }

  public TransportException(String message, Throwable cause) {
    super(message, cause);
  }
}
