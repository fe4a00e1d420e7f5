package com.ralnoro.svcs.mail.client;

/**
 * Stand-in for the maker's mail service exception (not available): a mail could not be sent.
 */
public class MailException extends Exception {

  static final long serialVersionUID = 1L;

  public MailException(String message, Throwable cause) {
    super(message, cause);
  }
}
