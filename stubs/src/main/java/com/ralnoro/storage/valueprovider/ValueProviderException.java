package com.ralnoro.storage.valueprovider;

/**
 * Stand-in for the value provider library's failure (not available): the values could not be had.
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
