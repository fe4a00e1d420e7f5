package com.ralnoro.services.information.metadata;

import com.ralnoro.services.user.UserContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's comment class (not available): a text written by a user at a time.
 */
public class Comment implements CommentInterface, Serializable {

  static final long serialVersionUID = 1L;

  private final String author;
  private final String text;
  private final Date time = new Date();

  public Comment(UserContextInterface user, String text) throws RemoteException {
    this.author = user == null ? null : user.getName();
    this.text = text;
  }

  public String getAuthor() {
    return author;
  }

  public String getText() {
    return text;
  }

  public Date getTime() {
    return time;
  }

  public String getTimestamp(DateFormat format) {
    return format.format(time);
  }
}
