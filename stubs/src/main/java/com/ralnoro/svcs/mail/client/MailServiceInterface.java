package com.ralnoro.svcs.mail.client;

/**
 * Stand-in for the maker's mail service interface (not available).
 */
public interface MailServiceInterface {
  public void send(Mail mail) throws MailException;
}
