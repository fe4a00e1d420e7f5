package com.ralnoro.table;

/**
 * Stand-in for the maker's table library exception (not available): a table could not be read
 * or written.
 */
public class TableException extends Exception {

  static final long serialVersionUID = 1L;

  public TableException() {
    super();
  }

  public TableException(String message) {
    super(message);
  }

  public TableException(String message, Throwable cause) {
    super(message, cause);
  }
}
