package com.ralnoro.storage.valueprovider;

/**
 * Stand-in for the BI platform's ValueProviderException (not available): TODO
 */
public class ValueProviderException extends Exception {

  public ValueProviderException() {
    super();
  }

  public ValueProviderException(String message) {
    super(message);
  }

  public ValueProviderException(String message, Throwable cause) {
    super(message, cause);
  }
}
