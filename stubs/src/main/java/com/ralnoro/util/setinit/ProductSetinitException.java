package com.ralnoro.util.setinit;

/**
 * Stand-in for the maker's licence (setinit) library exception (not available): licence
 * information could not be read or verified.
 */
public class ProductSetinitException extends Exception {

  static final long serialVersionUID = 1L;

  public ProductSetinitException(String message) {
    super(message);
  }
}
