package com.ralnoro.svcs.mail.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Stand-in for the maker's mail service (not available): builds a MIME mail (text and HTML
 * alternatives) and sends it through the SMTP host set with setSmtpHost, or, without one, writes
 * it as an .eml file into the drop folder set with setDropFolder. The mails sent are also kept
 * in order (getSent).
 */
public class MailService implements MailServiceInterface {

  private String smtpHost;
  private int smtpPort = 25;
  private File dropFolder;
  private final List<Mail> sent = Collections.synchronizedList(new ArrayList<Mail>());

  public void setSmtpHost(String smtpHost) { this.smtpHost = smtpHost; }
  public void setSmtpPort(int smtpPort) { this.smtpPort = smtpPort; }
  public void setDropFolder(File dropFolder) { this.dropFolder = dropFolder; }

  public List<Mail> getSent() {
    return new ArrayList<Mail>(sent);
  }

  public void send(Mail mail) throws MailException {
    try {
      Properties props = new Properties();
      if (smtpHost != null) {
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.port", String.valueOf(smtpPort));
      }
      MimeMessage message = new MimeMessage(Session.getInstance(props));
      if (mail.getFrom() != null) {
        message.setFrom(new InternetAddress(mail.getFrom()));
      }
      if (mail.getTo() == null) {
        throw new MessagingException("The mail has no recipient");
      }
      message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mail.getTo()));
      message.setSubject(mail.getSubject(), "UTF-8");
      MimeMultipart body = new MimeMultipart("alternative");
      MimeBodyPart text = new MimeBodyPart();
      text.setText(mail.getTextMessage() == null ? "" : mail.getTextMessage(), "UTF-8");
      body.addBodyPart(text);
      if (mail.getHtmlMessage() != null) {
        MimeBodyPart html = new MimeBodyPart();
        html.setContent(mail.getHtmlMessage(), "text/html; charset=UTF-8");
        body.addBodyPart(html);
      }
      message.setContent(body);
      message.saveChanges();
      if (smtpHost != null) {
        Transport.send(message);
      } else if (dropFolder != null) {
        dropFolder.mkdirs();
        File f = File.createTempFile("mail", ".eml", dropFolder);
        OutputStream out = new FileOutputStream(f);
        try {
          message.writeTo(out);
        } finally {
          out.close();
        }
      } else {
        throw new MessagingException("Neither an SMTP host nor a drop folder is configured");
      }
      sent.add(mail);
    } catch (Exception e) {
      throw new MailException("Cannot send the mail " + mail.getSubject(), e);
    }
  }
}
