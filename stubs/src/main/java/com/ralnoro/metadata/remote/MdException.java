package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model exception (not available).
 */
public class MdException extends Exception {

  static final long serialVersionUID = 1L;

  public MdException(String message) {
    super(message);
  }

  public MdException(Throwable cause) {
    super(cause);
  }
}
