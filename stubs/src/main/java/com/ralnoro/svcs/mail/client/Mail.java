package com.ralnoro.svcs.mail.client;

import java.io.Serializable;

/**
 * Stand-in for the maker's mail service client data (not available): a mail with sender,
 * recipients (comma separated), subject, and an HTML and a plain text body.
 */
public class Mail implements Serializable {

  static final long serialVersionUID = 1L;

  private String from;
  private String to;
  private String subject;
  private String htmlMessage;
  private String textMessage;

  public String getFrom() { return from; }
  public void setFrom(String from) { this.from = from; }
  public String getTo() { return to; }
  public void setTo(String to) { this.to = to; }
  public String getSubject() { return subject; }
  public void setSubject(String subject) { this.subject = subject; }
  public String getHtmlMessage() { return htmlMessage; }
  public void setHtmlMessage(String htmlMessage) { this.htmlMessage = htmlMessage; }
  public String getTextMessage() { return textMessage; }
  public void setTextMessage(String textMessage) { this.textMessage = textMessage; }
}
