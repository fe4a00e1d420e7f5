package com.ralnoro.modelmanager.ws.client;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): MMServiceException.
 */
public class MMServiceException extends Exception {

  static final long serialVersionUID = 1L;

  public MMServiceException(String message) {
    super(message);
  }
}
