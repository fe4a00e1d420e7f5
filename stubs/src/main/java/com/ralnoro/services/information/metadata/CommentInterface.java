package com.ralnoro.services.information.metadata;

import java.text.DateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's comment interface (not available): one dated comment by an author.
 */
public interface CommentInterface {
  public String getAuthor();
  public String getText();
  public Date getTime();
  /** The time the comment was written, in the format. */
  public String getTimestamp(DateFormat format);
}
