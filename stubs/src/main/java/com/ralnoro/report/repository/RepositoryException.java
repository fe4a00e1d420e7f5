package com.ralnoro.report.repository;

/**
 * Stand-in for the maker's report repository exception (not available).
 */
public class RepositoryException extends Exception {

  static final long serialVersionUID = 1L;

  public RepositoryException(String message) {
    super(message);
  }

  public RepositoryException(String message, Throwable cause) {
    super(message, cause);
  }
}
