package com.ralnoro.awt.print;

/**
 * Stand-in for the maker's printing exception (not available): a print job failed.
 */
public class PrintException extends Exception {

  static final long serialVersionUID = 1L;

  public PrintException(String message) {
    super(message);
  }

  public PrintException(String message, Throwable cause) {
    super(message, cause);
  }
}
