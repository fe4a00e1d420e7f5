package com.ralnoro.web.services.maker;

/**
 * Stand-in for the maker's web service maker exception (not available): a WSDL or schema could not be generated.
 */
public class WSGenerationException extends Exception {

  static final long serialVersionUID = 1L;

  public WSGenerationException(String message) {
    super(message);
  }

  public WSGenerationException(String message, Throwable cause) {
    super(message, cause);
  }
}
