package com.ralnoro.services.storedprocess;

/**
 * Stand-in for the maker's stored process service exception (not available): a failure of a
 * stored process run.
 */
public class ExecutionException extends Exception {

  static final long serialVersionUID = 1L;

  public ExecutionException(String message) {
    super(message);
  }
}
