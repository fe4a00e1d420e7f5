package com.ralnoro.services.webdav;

/**
 * Stand-in for the maker's WebDAV client (not available): a WebDAV request failed.
 */
public class DAVException extends Exception {

  static final long serialVersionUID = 1L;

  public DAVException(String message) {
    super(message);
  }
}
